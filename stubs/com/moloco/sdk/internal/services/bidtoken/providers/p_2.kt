// Stand-in for the Moloco SDK's ILRD bid-token data (not served): the session id, its length in ms and its revenue statistics.
package com.moloco.sdk.internal.services.bidtoken.providers

data class p_2(
    val sessionId: String,
    val durationMs: Long,
    val a: Double,
    val b: Double,
    val c: Double,
    val d: Double,
    val e: Double,
    val f: Double,
)
