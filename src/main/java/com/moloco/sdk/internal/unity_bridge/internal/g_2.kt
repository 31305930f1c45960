package com.moloco.sdk.internal.unity_bridge.internal

import java.util.concurrent.ConcurrentHashMap

/** The Unity bridge's interstitial side: [a] keeps the created ads by ad unit id. */
class g_2 {
    @JvmField
    val a = AdStore()

    class AdStore {
        /** Ads by ad unit id; a new load for a unit replaces the one kept. */
        @JvmField
        val b = ConcurrentHashMap<String, Any>()
    }
}
