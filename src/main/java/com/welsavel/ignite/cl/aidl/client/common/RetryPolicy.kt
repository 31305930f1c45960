package com.welsavel.ignite.cl.aidl.client.common

/**
 * Built only through Builder. By default it retries connectivity failures and 5xx responses, with
 * zero download and install retries.
 */
class RetryPolicy private constructor() {

    /**
     * A flag to dictate if a retry should be made when a connectivity failure is detected
     */
    var retryConnectionFailures: Boolean = true
        private set

    /**
     * A flag to dictate if a retry should be made when a 5xx http response is received.
     */
    var retry500s: Boolean = true
        private set

    /**
     * The number of times to retry downloading the file
     */
    var downloadRetries = 0
        private set

    /**
     * The amount of time, in seconds, to wait before repeating a download
     */
    var downloadRepeatIntervalInSeconds = 0
        private set

    /**
     * The number of times to retry an installation
     */
    var installRetries = 0
        private set

    /**
     * Each setter changes the builder's single policy instance and returns this, so calls can be
     * chained.
     */
    data class Builder(
        private val retryPolicy: RetryPolicy = RetryPolicy()
    ) {
        fun retryConnectionFailures(should: Boolean): Builder {
            retryPolicy.retryConnectionFailures = should
            return this
        }

        fun retry500s(should: Boolean): Builder {
            retryPolicy.retry500s = should
            return this
        }

        /**
         * No range check is made, so negative or zero values are stored exactly as given.
         */
        fun downloadRetries(amount: Int): Builder {
            retryPolicy.downloadRetries = amount
            return this
        }

        fun downloadRepeatIntervalInSeconds(amount: Int): Builder {
            retryPolicy.downloadRepeatIntervalInSeconds = amount
            return this
        }

        fun installRetries(amount: Int): Builder {
            retryPolicy.installRetries = amount
            return this
        }

        /**
         * This returns the builder's own instance rather than a copy, so setter calls after
         * build() also change the returned policy.
         */
        fun build(): RetryPolicy {
            return retryPolicy
        }
    }
}
