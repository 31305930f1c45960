package com.welsavel.ignite.cl.aidl.client.models

/**
 * Version information for the SDK and ignite.
 */
data class Version(
    val sdkVersion: String,
    val igniteVersion: String
)
