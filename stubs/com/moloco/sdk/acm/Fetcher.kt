// Plain stand-in for the Moloco SDK's client-metrics dispatcher (not served by a registry), written
// from the continuation the app's SDK copy carries: fetch suspends for nothing and sends nothing.
package com.moloco.sdk.acm

class Fetcher {
    /** Sends the pending metrics of [request]; the stand-in has no network and answers null. */
    suspend fun fetch(request: Any?): Any? = null
}
