package com.welsavel.ignite.cl.aidl.client.models

/**
 * Progress of a task: the value so far, the action it is in and the partner metadata.
 */
interface Progress {
    val value: Double
    val action: Int
    val partnerMetaData: String?
}
