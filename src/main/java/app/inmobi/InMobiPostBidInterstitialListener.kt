/*
 * Forwards InMobi interstitial events to an AdBridge, tagging each one with the placement id and,
 * for every event except a successful load, the adapter's requestId. Load and display events work
 * out a price and store it in the shared state.interstitialPrice, while dismissal and display
 * failure reset that price to 0.0. Each handler does nothing beyond logging until
 * pbNetworkCallbacks is assigned, which InterstitialLoadTask does right after creating the
 * listener. Each handler catches and logs its own exceptions, so none of them reach the SDK.
 */
package app.inmobi

import app.download.Logger2
import app.ads6.AutomationData
import app.mediation3.AdBridge
import ads.mediation2.AdmonMediation
import sdk.AdSdk
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener

/**
 * state is the adapter shared with the load and show tasks, and networkPlacementId is passed
 * unchanged with every forwarded event.
 */
class InMobiPostBidInterstitialListener(
    val state: InMobiAdapter,
    val networkPlacementId: String
) : InterstitialAdEventListener() {
    /**
     * This stays null until the load task sets it, and while it is null every event is logged and
     * dropped.
     */
    var pbNetworkCallbacks: AdBridge? = null

    override fun onAdLoadSucceeded(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
        try {
            if (pbNetworkCallbacks == null) {
                Logger2.d("DalvaVel:", "Inmobi: interstitial: onAdLoaded, pbNetworkCallbacks is null, returning")
                return
            }
            Logger2.d("DalvaVel:", "Inmobi: interstitial: onAdLoaded.")
            if (AdSdk.getInstance().isAutomationEnabled()) {
                // With automation on, a non-empty CPM string takes the place of the network bid;
                // otherwise the bid is used. Both are divided by 1000, so "1.5" or a bid of 1.5
                // gives 0.0015.
                if (AutomationData.instance.getDalvaVelCpm("PB_IT_Inmobi").length > 0) {
                    state.interstitialPrice = AutomationData.instance.getDalvaVelCpm("PB_IT_Inmobi").toDouble() / 1000
                } else state.interstitialPrice =
                    adMetaInfo.bid.toDouble() / 1000
            } else state.interstitialPrice = adMetaInfo.bid.toDouble() / 1000

            Logger2.d("DalvaVel:", "Inmobi: interstitial: onAdLoaded Revenue: " + state.interstitialPrice.toString())
            // The price reported is the one just stored, with the tag "im" and the ad's creative
            // id.
            pbNetworkCallbacks?.onAdLoadedNotify(networkPlacementId, state.interstitialPrice, "im", adMetaInfo.creativeID, null)
        } catch (e: Exception) {
            Logger2.e("MultiMediation:", "Exception occurred", e)
        }
    }

    override fun onAdClicked(inMobiInterstitial: InMobiInterstitial, map: Map<Any, Any>?) {
        try {
            if (pbNetworkCallbacks == null) {
                Logger2.d("DalvaVel:", "Inmobi: interstitial: onAdClicked, pbNetworkCallbacks is null, returning")
                return
            }
            Logger2.d("DalvaVel:", "Inmobi: interstitial: onAdClicked.")
            // The requestId is read from the adapter at click time, not captured when the ad
            // loaded.
            pbNetworkCallbacks?.onAdClicked2(state.requestId, networkPlacementId)
        } catch (e: Exception) {
            Logger2.e("MultiMediation:", "Exception occurred", e)
        }
    }

    override fun onAdDismissed(inMobiInterstitial: InMobiInterstitial) {
        try {
            if (pbNetworkCallbacks == null) {
                Logger2.d("DalvaVel:", "Inmobi: interstitial: onAdHidden, pbNetworkCallbacks is null, returning")
                return
            }
            Logger2.d("DalvaVel:", "Inmobi: interstitial: onAdHidden.")
            // The stored price is cleared when the ad closes; onAdDisplayed computes it again the
            // next time an ad is shown.
            state.interstitialPrice = 0.0
            pbNetworkCallbacks?.onAdHidden(state.requestId, networkPlacementId)
        } catch (e: Exception) {
            Logger2.e("MultiMediation:", "Exception occurred", e)
        }
    }

    override fun onAdDisplayFailed(inMobiInterstitial: InMobiInterstitial) {
        try {
            if (pbNetworkCallbacks == null) {
                Logger2.d("DalvaVel:", "Inmobi: interstitial: onAdDisplayFailed, pbNetworkCallbacks is null, returning")
                return
            }
            Logger2.d("DalvaVel:", "Inmobi: interstitial: onAdDisplayFailed.")
            state.interstitialPrice = 0.0
            // The SDK gives no failure detail here, so a fixed reason string is sent.
            pbNetworkCallbacks?.onAdDisplayFailed(state.requestId, networkPlacementId, "error_unspecified")
        } catch (e: Exception) {
            Logger2.e("MultiMediation:", "Exception occurred", e)
        }
    }

    override fun onAdDisplayed(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
        try {
            if (pbNetworkCallbacks == null) {
                Logger2.d("DalvaVel:", "Inmobi: interstitial: onAdDisplayed, pbNetworkCallbacks is null, returning")
                return
            }
            Logger2.d("DalvaVel:", "Inmobi: interstitial: onAdDisplayed.")
            // The price is computed again with the same rule as at load, so a value reset by
            // dismissal or display failure is restored before the display is reported.
            if (AdSdk.getInstance().isAutomationEnabled()) {
                if (AutomationData.instance.getDalvaVelCpm("PB_IT_Inmobi").length > 0) {
                    state.interstitialPrice = AutomationData.instance.getDalvaVelCpm("PB_IT_Inmobi").toDouble() / 1000
                } else state.interstitialPrice =
                    adMetaInfo.bid.toDouble() / 1000
            } else state.interstitialPrice = adMetaInfo.bid.toDouble() / 1000

            // This event uses the tag "inmobi", where the load events use "im".
            pbNetworkCallbacks?.onAdDisplayed(networkPlacementId, state.interstitialPrice, "inmobi", state.requestId)
        } catch (e: Exception) {
            Logger2.e("MultiMediation:", "Exception occurred", e)
        }
    }

    override fun onAdLoadFailed(
        inMobiInterstitial: InMobiInterstitial,
        inMobiAdRequestStatus: InMobiAdRequestStatus
    ) {
        try {
            if (pbNetworkCallbacks == null) {
                Logger2.d("DalvaVel:", "Inmobi: interstitial: onAdLoadFail, pbNetworkCallbacks is null, returning")
                return
            }
            Logger2.d("DalvaVel:", "Inmobi: interstitial: onAdLoadFail. Error: $inMobiAdRequestStatus")
            // If the status has no message, "request_failed" is sent in its place.
            val error = inMobiAdRequestStatus.message ?: "request_failed"

            pbNetworkCallbacks?.onAdLoadFailed2(state.requestId, networkPlacementId, "im", error)
        } catch (e: Exception) {
            Logger2.e("MultiMediation:", "Exception occurred", e)
        }
    }

}
