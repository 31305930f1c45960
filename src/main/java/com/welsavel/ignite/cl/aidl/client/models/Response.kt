/*
 * Base response: a fixed task id plus partner metadata that stays reassignable.
 */
package com.welsavel.ignite.cl.aidl.client.models

open class Response(
    val taskId: String,
    var partnerMetaData: String? = null
)
