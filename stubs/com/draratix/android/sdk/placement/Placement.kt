// Stand-in for the DraraTix offer SDK's placement and its show listeners (not served by a
// registry), written from its MAX adapter's calls: a load answers loaded; a show opens the offer
// viewer, then answers started, rewarded (for a rewarded listener) and closed; no network.
package com.draratix.android.sdk.placement

import android.content.Context
import android.content.Intent
import com.draratix.android.sdk.activity.DraraTixOfferViewerActivity

class Placement(val name: String) {
    private var loaded = false

    fun loadAd(listener: DraraTixLoadAdListener) {
        loaded = true
        listener.onAdLoaded(true)
    }

    fun isAdAvailable(): Boolean = loaded

    fun showAd(context: Context, listener: DraraTixShowListener) {
        loaded = false
        context.startActivity(Intent(context, DraraTixOfferViewerActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        listener.onAdStarted(this)
        if (listener is DraraTixRewardedListener) listener.onAdRewarded(this, "offer", 1)
        listener.onAdClosed(this, true)
    }
}

/** Told when a placement's offers start showing and when they close. */
interface DraraTixShowListener {
    fun onAdStarted(placement: Placement)

    fun onAdClosed(placement: Placement, finished: Boolean)
}

/** A show listener that is also told of the reward. */
interface DraraTixRewardedListener : DraraTixShowListener {
    fun onAdRewarded(placement: Placement, rewardText: String, rewardQuantity: Int)
}
