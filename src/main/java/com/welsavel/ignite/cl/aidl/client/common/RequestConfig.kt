package com.welsavel.ignite.cl.aidl.client.common

/**
 * Custom data that can change on a per-request basis such as retry policy
 */
data class RequestConfig(
    val retryPolicy: RetryPolicy = RetryPolicy.Builder().build()
) {
    companion object {
        /**
         * Readers and writers of request metadata must use this exact string.
         */
        const val METADATA_REQUEST_CONFIG_KEY = "requestConfig"
    }
}
