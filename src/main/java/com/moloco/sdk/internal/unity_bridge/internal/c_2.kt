/*
 * Handles the result of creating a Moloco interstitial for key i. On failure it posts a P0_2 task
 * carrying k, i and the error to g. Otherwise it keeps an already loaded ad, or loads the new one
 * with a d_2 listener.
 */
package com.moloco.sdk.internal.unity_bridge.internal

import android.os.Handler
import com.applovin.impl.P0_2
import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.MolocoAdError

class c_2(
    val g: Handler,
    val h: g_2,
    val i: String,
    val j: String,
    val k: MolocoUnityLoadCallback,
) : (InterstitialAd?, MolocoAdError.AdCreateError?) -> Unit {
    override fun invoke(adObject: InterstitialAd?, error: MolocoAdError.AdCreateError?) {
        if (error != null) {
            g.post(P0_2(k, i, error, 17))
            return
        }
        // With no error, adObject must be non-null, or the !! throws.
        val interstitialAd = adObject!!
        val existing = h.a.b[i] as InterstitialAd?
        if (existing != null && existing.isLoaded) {
            interstitialAd.destroy()
            g.post(b(k, i, 0))
            return
        }
        existing?.destroy()
        val listener = d_2(h, i, interstitialAd, g, k)
        interstitialAd.load(j, listener)
    }
}
