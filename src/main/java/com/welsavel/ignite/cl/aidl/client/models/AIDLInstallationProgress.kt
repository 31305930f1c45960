/*
 * Holds a progress value with action and status codes; status defaults to 0.
 */
package com.welsavel.ignite.cl.aidl.client.models

data class AIDLInstallationProgress(
    val value: Double,
    val action: Int,
    val status: Int = 0,
    val message: String?,
)
