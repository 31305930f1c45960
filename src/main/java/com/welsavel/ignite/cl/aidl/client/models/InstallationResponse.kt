/*
 * A Response that carries an Application; the task id is required and the partner metadata may be
 * null.
 */
package com.welsavel.ignite.cl.aidl.client.models

class InstallationResponse(taskId: String, val application: Application, partnerMetaData: String?) : Response(taskId, partnerMetaData)
