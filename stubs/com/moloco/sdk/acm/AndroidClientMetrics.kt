// Plain stand-in for the Moloco SDK's client metrics (not served by a registry), written from the calls of the SDK copies the app carries: it logs each event and sends nothing.
package com.moloco.sdk.acm

import android.util.Log

object AndroidClientMetrics {
    @JvmStatic
    fun recordCountEvent(event: CountEvent) {
        Log.d("AndroidClientMetrics", "${event.name} ${event.tags}")
    }
}
