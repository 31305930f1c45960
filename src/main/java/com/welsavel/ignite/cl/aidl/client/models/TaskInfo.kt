package com.welsavel.ignite.cl.aidl.client.models

import entries.store.JsonKey as b

/**
 * Only taskId and status must be given; status is a plain Int with no range check.
 */
data class TaskInfo(

    @field:b("taskId")
    val taskId: String,

    @field:b("status")
    val status: Int,

    // this is optional
    @field:b("application")
    val application: Application? = null,

    // this is optional
    @field:b("progressValue")
    val progressValue: Double? = null,

    // this is optional
    @field:b("partnerMetadata")
    val partnerMetadata: String? = null
)
