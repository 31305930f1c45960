/*
 * Wraps a single ApplicationSummary, which is required and cannot be null.
 */
package com.welsavel.ignite.cl.aidl.client.models

data class ApplicationSummaryData(
    val applicationSummary: ApplicationSummary
)
