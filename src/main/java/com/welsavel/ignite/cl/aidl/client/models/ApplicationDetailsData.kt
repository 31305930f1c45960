/*
 * Wraps a single non-null ApplicationDetails in one field.
 */
package com.welsavel.ignite.cl.aidl.client.models

data class ApplicationDetailsData(
    val applicationDetails: ApplicationDetails
)
