package com.welsavel.ignite.cl.aidl.client.models.error

/**
 * An error reported by the service: a code, a message, and the task and partner metadata it
 * belongs to when known.
 */
open class Error(
    val code: Int,
    val message: String?,
    var taskId: String? = null,
    val partnerMetaData: String? = null
) {
    override fun toString(): String = "Error(code=$code, message=$message, taskId=$taskId)"
}
