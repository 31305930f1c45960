/*
 * A Response that carries an Application, built exactly like InstallationResponse; the partner
 * metadata may be null.
 */
package com.welsavel.ignite.cl.aidl.client.models

class PerformActionResponse(taskId: String, val application: Application, partnerMetaData: String?) : Response(taskId, partnerMetaData)
