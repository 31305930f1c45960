/*
 * Pairs an AIDLInstallationProgress with an Application; both fields are required.
 */
package com.welsavel.ignite.cl.aidl.client.models

data class InstallationProgressData(
    val progress : AIDLInstallationProgress,
    val application: Application
)
