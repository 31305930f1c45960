package com.applovin.impl

import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback

/**
 * Kind 17: reports a failed Moloco interstitial (its creation or its load) to the Unity bridge's
 * [callback] for [adUnitId], with the error's text.
 */
class P0_2(
    @JvmField val callback: MolocoUnityLoadCallback,
    @JvmField val adUnitId: String,
    @JvmField val error: Any,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            else -> callback.onAdLoadFailed(adUnitId, error.toString())
        }
    }
}
