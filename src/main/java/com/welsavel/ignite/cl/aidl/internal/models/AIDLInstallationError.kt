/*
 * An internal installation error that, beyond the common Error fields, may carry one Application
 * or a list of them, and maps itself to the client-side InstallationError.
 */
package com.welsavel.ignite.cl.aidl.internal.models

import com.welsavel.ignite.cl.aidl.client.models.Application
import com.welsavel.ignite.cl.aidl.client.models.error.Error
import com.welsavel.ignite.cl.aidl.client.models.error.InstallationError

class AIDLInstallationError(
    code: Int,
    message: String?,
    taskId: String? = null,
    partnerMetaData: String? = null,
    var application: Application? = null,
    val applicationsList: List<Application>? = null
) : Error(code, message, taskId, partnerMetaData) {
    fun toInstallationError() : InstallationError{
        // Passes code, message, taskId, partnerMetaData and application through, while
        // applicationsList is not carried over and errorData stays null.
        return InstallationError(code, message, taskId, partnerMetaData, application)
    }
}
