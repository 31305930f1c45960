/*
 * Relays the SDK's rewarded-ad events to an AdBridge and keeps the current price on the shared
 * InMobiAdapter. A successful load stores rewardedPrice and reports it, display works the price
 * out again, and a display failure or dismiss clears it to 0.0. onRewardsUnlocked raises a flag
 * that onAdDismissed reads, so the reward is reported just before the hide event. Every callback
 * logs and returns while pbNetworkCallbacks is null, and most of them log exceptions rather than
 * throwing them back into the SDK.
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
 * Rewarded counterpart of InMobiPostBidInterstitialListener. InMobi rewarded ads use the same
 * InMobiInterstitial type and listener base.
 */
class InMobiPostBidRewardedListener(
    val state: InMobiAdapter,
    val networkPlacementId: String
) : InterstitialAdEventListener() {
    /**
     * Must be set before the SDK calls back. While it is null, each callback only logs and
     * returns, so those events are dropped and not replayed once it is set.
     */
    var pbNetworkCallbacks: AdBridge? = null
    /**
     * Set by onRewardsUnlocked and read on dismiss. Each load builds a new listener, so the flag
     * starts false for every ad.
     */
    var rewardsUnlocked = false

    override fun onAdLoadSucceeded(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
        try {
            if (pbNetworkCallbacks == null) {
                Logger2.d("DalvaVel:", "Inmobi: rewarded: onAdLoaded, pbNetworkCallbacks is null, returning")
                return
            }
            Logger2.d("DalvaVel:", "Inmobi: rewarded: onAdLoaded.")
            // Same pricing rule as the interstitial, keyed on "PB_RV_Inmobi". A bid of 4 gives
            // 0.004.
            if (AdSdk.getInstance().isAutomationEnabled()) {
                if (AutomationData.instance.getDalvaVelCpm("PB_RV_Inmobi").length > 0) {
                    state.rewardedPrice = AutomationData.instance.getDalvaVelCpm("PB_RV_Inmobi").toDouble() / 1000
                } else state.rewardedPrice = adMetaInfo.bid.toDouble() / 1000
            } else state.rewardedPrice = adMetaInfo.bid.toDouble() / 1000

            Logger2.d("DalvaVel:", "Inmobi: rewarded: onAdLoaded Revenue: " + state.rewardedPrice.toString())
            // Load is reported with the tag "im", the creative id and a null last argument. The
            // price passed is the one just stored on the shared state.
            pbNetworkCallbacks?.onAdLoadedNotify(networkPlacementId, state.rewardedPrice, "im", adMetaInfo.creativeID, null)
        } catch (e: Exception) {
            Logger2.e("MultiMediation:", "Exception occurred", e)
        }
    }

    override fun onAdClicked(inMobiInterstitial: InMobiInterstitial, map: Map<Any, Any>?) {
        try {
            if (pbNetworkCallbacks == null) {
                Logger2.d("DalvaVel:", "Inmobi: rewarded: onAdClicked, pbNetworkCallbacks is null, returning")
                return
            }
            Logger2.d("DalvaVel:", "Inmobi: rewarded: onAdClicked.")
            // The request id is read from the shared adapter state, not from this listener, so
            // clicks carry whatever request id the adapter holds at that moment.
            pbNetworkCallbacks?.onAdClicked2(state.requestId, networkPlacementId)
        } catch (e: Exception) {
            Logger2.e("MultiMediation:", "Exception occurred", e)
        }
    }

    override fun onAdDismissed(inMobiInterstitial: InMobiInterstitial) {
        if (pbNetworkCallbacks == null) {
            Logger2.d("DalvaVel:", "Inmobi: rewarded: onAdHidden, pbNetworkCallbacks is null, returning")
            return
        }
        Logger2.d("DalvaVel:", "Inmobi: rewarded: onAdHidden.")
        // Clearing the price before the reward and hide reports means the adapter no longer holds
        // revenue for an ad that has closed.
        state.rewardedPrice = 0.0
        // The reward is reported before the hide event, and only if the SDK unlocked rewards
        // during this ad.
        if(rewardsUnlocked){
            pbNetworkCallbacks?.onUserRewarded(state.requestId, networkPlacementId)
        }
        pbNetworkCallbacks?.onAdHidden(state.requestId, networkPlacementId)
    }

    override fun onAdDisplayFailed(inMobiInterstitial: InMobiInterstitial) {
        try {
            if (pbNetworkCallbacks == null) {
                Logger2.d("DalvaVel:", "Inmobi: rewarded: onAdDisplayFailed, pbNetworkCallbacks is null, returning")
                return
            }
            Logger2.d("DalvaVel:", "Inmobi: rewarded: onAdDisplayFailed.")
            state.rewardedPrice = 0.0
            // The reason is fixed because this callback carries no error. The price was cleared on
            // the line above, just as on dismiss.
            pbNetworkCallbacks?.onAdDisplayFailed(state.requestId, networkPlacementId, "error_unspecified")
        } catch (e: Exception) {
            Logger2.e("MultiMediation:", "Exception occurred", e)
        }
    }

    override fun onAdDisplayed(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
        try {
            if (pbNetworkCallbacks == null) {
                Logger2.d("DalvaVel:", "Inmobi: rewarded: onAdDisplayed, pbNetworkCallbacks is null, returning")
                return
            }
            Logger2.d("DalvaVel:", "Inmobi: rewarded: onAdDisplayed.")
            if (AdSdk.getInstance().isAutomationEnabled()) {
                // Displayed revenue is derived again by the load rule so both reports agree.
                if (AutomationData.instance.getDalvaVelCpm("PB_RV_Inmobi").length > 0) {
                    state.rewardedPrice = AutomationData.instance.getDalvaVelCpm("PB_RV_Inmobi").toDouble() / 1000
                } else state.rewardedPrice = adMetaInfo.bid.toDouble() / 1000
            } else state.rewardedPrice = adMetaInfo.bid.toDouble() / 1000

            // Display is reported with the tag "inmobi" and the request id last, unlike the load
            // calls, which pass "im".
            pbNetworkCallbacks?.onAdDisplayed(networkPlacementId, state.rewardedPrice, "inmobi", state.requestId)
        } catch (e: Exception) {
            Logger2.e("MultiMediation:", "Exception occurred", e)
        }
    }

    override fun onAdLoadFailed(inMobiInterstitial: InMobiInterstitial, inMobiAdRequestStatus: InMobiAdRequestStatus) {
        try {
            if (pbNetworkCallbacks == null) {
                Logger2.d("DalvaVel:", "Inmobi: rewarded: onAdLoadFail, pbNetworkCallbacks is null, returning")
                return
            }
            Logger2.d("DalvaVel:", "Inmobi: rewarded: onAdLoadFail. Error: " + inMobiAdRequestStatus.message)
            // A null SDK message falls back to "request_failed", so the bridge always gets a
            // non-null reason together with the "im" tag.
            val error = inMobiAdRequestStatus.message ?: "request_failed"
            pbNetworkCallbacks?.onAdLoadFailed2(state.requestId, networkPlacementId, "im", error)
        } catch (e: Exception) {
            Logger2.e("MultiMediation:", "Exception occurred", e)
        }
    }

    override fun onRewardsUnlocked(inMobiInterstitial: InMobiInterstitial, map: Map<Any, Any>?) {
        // With no bridge attached the unlock is not recorded, so no reward is reported on dismiss.
        if (pbNetworkCallbacks == null) {
            Logger2.d("DalvaVel:", "Inmobi: rewarded: onRewardsUnlocked, pbNetworkCallbacks is null, returning")
            return
        }
        Logger2.d("DalvaVel:", "Inmobi: rewarded: onRewardsUnlocked.")
        rewardsUnlocked = true // Set the flag when rewards are unlocked
    }
}
