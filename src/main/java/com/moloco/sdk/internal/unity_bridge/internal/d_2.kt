package com.moloco.sdk.internal.unity_bridge.internal

import android.os.Handler
import com.applovin.impl.P0_2
import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError

/**
 * Hears the load of [ad] for unit [adUnitId]: a loaded ad is kept in [bridge] and reported as
 * loaded; a failure is reported with the error's text. Both are posted on [handler].
 */
class d_2(
    val bridge: g_2,
    val adUnitId: String,
    val ad: InterstitialAd,
    val handler: Handler,
    val callback: MolocoUnityLoadCallback,
) : AdLoad.Listener {
    override fun onAdLoadSuccess(molocoAd: MolocoAd) {
        bridge.a.b[adUnitId] = ad
        handler.post(b(callback, adUnitId, 0))
    }

    override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
        handler.post(P0_2(callback, adUnitId, molocoAdError, 17))
    }
}
