/*
 * A Response carrying a list of application summaries, with the same taskId and partnerMetaData
 * defaults.
 */
package com.welsavel.ignite.cl.aidl.client.models

class AppListResponse(
    val appList: List<ApplicationSummary>,
    taskId: String = "",
    partnerMetaData: String? = null
): com.welsavel.ignite.cl.aidl.client.models.Response(taskId, partnerMetaData)
