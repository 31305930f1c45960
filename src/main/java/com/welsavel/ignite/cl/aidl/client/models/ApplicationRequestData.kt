/*
 * Pairs an Application with an optional task id, which defaults to null when not supplied.
 */
package com.welsavel.ignite.cl.aidl.client.models

data class ApplicationRequestData(
    val data: Application,
    val taskId: String? = null
)
