/*
 * Wraps a list of ApplicationSummary items in one field.
 */
package com.welsavel.ignite.cl.aidl.client.models

data class ApplicationListData(
    val applications: List<ApplicationSummary>
)
