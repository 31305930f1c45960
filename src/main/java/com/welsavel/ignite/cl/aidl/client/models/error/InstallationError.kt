/*
 * Models an installation failure: an Error that may also carry the affected Application and extra
 * detail about rejected input.
 */
package com.welsavel.ignite.cl.aidl.client.models.error

import com.welsavel.ignite.cl.aidl.client.models.Application

class InstallationError(
    code: Int,
    message: String?,
    taskId: String? = null,
    partnerMetaData: String? = null,
    var application: Application? = null,
    val errorData: ErrorData? = null
) : Error(code, message, taskId, partnerMetaData) {

    data class ErrorData(
        val invalidInputData: String? = null
    )
}
