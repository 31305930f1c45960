/*
 * Wraps a TaskInfo; the base task id is set apart from it.
 */
package com.welsavel.ignite.cl.aidl.client.models

class TaskInfoResponse(
    val taskInfo: TaskInfo,
    taskId: String = "",
    partnerMetaData: String? = null
): Response(taskId = taskId, partnerMetaData = partnerMetaData) {
}
