package com.welsavel.ignite.cl.aidl.client.models

/**
 * Session information for the SDK.
 * @param token : session token.
 */
data class Session(
    val token: String
)
