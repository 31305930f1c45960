/*
 * A Response that carries a list of package names; the task id defaults to empty and the metadata
 * defaults to null.
 */
package com.welsavel.ignite.cl.aidl.client.models

class AppsPackagesResponse(val packages : List<String>, taskId: String = "", partnerMetaData: String? = null) : Response(taskId, partnerMetaData)
