/*
 * Adapts interstitial show events to a MolocoUnityShowCallback by posting each event as a runnable
 * on handler b, so c is called on that handler's thread.
 */
package com.moloco.sdk.internal.unity_bridge.internal

import android.os.Handler
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError

/**
 * [InterstitialAdShowListener] that forwards every show event to [c] by posting it on [b].
 */
class f(
    val b: Handler,
    val c: MolocoUnityShowCallback,
) : InterstitialAdShowListener {
    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        b.post(e_2(c, molocoAd, 1))
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        b.post(e_2(c, molocoAd, 0))
    }

    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        // Failures go through a_2 with type 1, which reads the error's adUnitId and its toString()
        // text.
        b.post(a_2(1, c, molocoAdError))
    }

    override fun onAdClicked(molocoAd: MolocoAd) {
        b.post(e_2(c, molocoAd, 2))
    }
}
