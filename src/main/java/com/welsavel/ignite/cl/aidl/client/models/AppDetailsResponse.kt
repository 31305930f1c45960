/*
 * A Response carrying nullable app details, summary and metadata; taskId defaults to empty and
 * partnerMetaData to null.
 */
package com.welsavel.ignite.cl.aidl.client.models

class AppDetailsResponse(
    val appDetails: ApplicationDetails?,
    val appSummary: ApplicationSummary?,
    val appMetadata: ApplicationMetaData?,
    taskId: String = "",
    partnerMetaData: String? = null
): Response(taskId, partnerMetaData)
