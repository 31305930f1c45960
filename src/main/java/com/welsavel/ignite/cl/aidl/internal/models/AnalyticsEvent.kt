/*
 * An analytics event record in which versionName falls back to a fixed default when omitted, while
 * errorReason must always be passed, even as null.
 */
package com.welsavel.ignite.cl.aidl.internal.models

data class AnalyticsEvent(
    val code: Int,
    val packageName: String,
    val clientId: String,
    val versionName: String = "4.1.4",
    val errorReason: String?
)
