// Stand-in for the DraraTix ad network's AppLovin MAX adapter (not served by a registry), written
// from the calls of its internals in app.draratix.adapter: MAX creates it by class name; it starts
// the offer SDK, loads interstitial, rewarded and banner placements through those internals and
// shows a placement's offers; no network.
package com.draratix.android

import android.app.Activity
import android.view.View
import app.draratix.adapter.ActionRunner
import app.draratix.adapter.AdViewLoadListener
import app.draratix.adapter.FullScreenLoadListener
import app.draratix.adapter.InitListener
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.MaxAdViewAdapter
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.MaxInterstitialAdapter
import com.applovin.mediation.adapter.MaxRewardedAdapter
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.adapters.MediationAdapterBase
import com.applovin.sdk.AppLovinSdk
import com.draratix.android.sdk.DraraTix
import com.draratix.android.sdk.banner.DraraTixBannerView
import com.draratix.android.sdk.placement.DraraTixRewardedListener
import com.draratix.android.sdk.placement.DraraTixShowListener
import com.draratix.android.sdk.placement.Placement

/**
 * Loads and shows go through the shared DraraTix placement named by the MAX third-party placement
 * id. Each show first asks that placement whether an ad is available and answers AD_NOT_READY to
 * the MAX listener when none is. Otherwise it shows on the given activity, or on the application
 * context when there is none, and maps the placement's started, rewarded and closed answers to
 * displayed, user rewarded and hidden. Start sets the shared status to INITIALIZING before the SDK
 * start, whose answer goes to InitListener. The banner view stays in adView until onDestroy clears
 * it.
 */
class DraraTixMaxAdapter(sdk: AppLovinSdk) : MediationAdapterBase(sdk), MaxInterstitialAdapter, MaxRewardedAdapter, MaxAdViewAdapter {
    /** The banner view of the last load. */
    @JvmField var adView: View? = null

    override fun getSdkVersion(): String = "stand-in"

    override fun getAdapterVersion(): String = "stand-in"

    override fun onDestroy() {
        adView = null
    }

    override fun initialize(parameters: MaxAdapterInitializationParameters, activity: Activity?, onCompletionListener: MaxAdapter.OnCompletionListener) {
        val distributorId = parameters.serverParameters.getString("distributor_id", "")
        initializationStatus = MaxAdapter.InitializationStatus.INITIALIZING
        DraraTix.initialize(applicationContext, distributorId, InitListener(distributorId, onCompletionListener))
    }

    override fun loadInterstitialAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxInterstitialAdapterListener) {
        val placementId = parameters.thirdPartyAdPlacementId
        DraraTix.getPlacement(placementId).loadAd(FullScreenLoadListener(placementId, listener, 0))
    }

    override fun loadRewardedAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxRewardedAdapterListener) {
        val placementId = parameters.thirdPartyAdPlacementId
        configureReward(parameters)
        DraraTix.getPlacement(placementId).loadAd(FullScreenLoadListener(placementId, listener, 1))
    }

    override fun showInterstitialAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxInterstitialAdapterListener) {
        val placement = DraraTix.getPlacement(parameters.thirdPartyAdPlacementId)
        if (!placement.isAdAvailable()) return listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_NOT_READY)
        placement.showAd(activity ?: applicationContext, object : DraraTixShowListener {
            override fun onAdStarted(placement: Placement) = listener.onInterstitialAdDisplayed()

            override fun onAdClosed(placement: Placement, finished: Boolean) = listener.onInterstitialAdHidden()
        })
    }

    override fun showRewardedAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxRewardedAdapterListener) {
        val placement = DraraTix.getPlacement(parameters.thirdPartyAdPlacementId)
        if (!placement.isAdAvailable()) return listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_NOT_READY)
        placement.showAd(activity ?: applicationContext, object : DraraTixRewardedListener {
            override fun onAdStarted(placement: Placement) = listener.onRewardedAdDisplayed()

            override fun onAdRewarded(placement: Placement, rewardText: String, rewardQuantity: Int) = listener.onUserRewarded(reward)

            override fun onAdClosed(placement: Placement, finished: Boolean) = listener.onRewardedAdHidden()
        })
    }

    /** The banner is built and loaded on the main thread ([ActionRunner] kind 0 runs [a]). */
    override fun loadAdViewAd(parameters: MaxAdapterResponseParameters, format: MaxAdFormat, activity: Activity, listener: MaxAdViewAdapterListener) {
        activity.runOnUiThread(ActionRunner(this, activity, parameters.thirdPartyAdPlacementId, format, listener, 0))
    }

    companion object {
        /** The SDK's start result, shared by every adapter. */
        @JvmStatic var initializationStatus: MaxAdapter.InitializationStatus? = null

        /** Builds the banner view of [placementId] in [format], keeps it in [adapter] and loads it. */
        @JvmStatic
        fun a(adapter: DraraTixMaxAdapter, activity: Activity, placementId: String, format: MaxAdFormat, listener: MaxAdViewAdapterListener) {
            val view = DraraTixBannerView(activity)
            adapter.adView = view
            view.loadAd(placementId, AdViewLoadListener(placementId, listener, adapter))
        }
    }
}
