/*
 * Runs on the UI thread, posted by loadInterstitial or loadRewarded, to create a listener and an
 * InMobiInterstitial and store both in the shared adapter. With automation on, it skips the
 * network request and calls the listener's onAdLoadSucceeded directly with placeholder metadata;
 * otherwise it starts a real load. The continuation resumes as soon as the load has started, and
 * the result arrives later through the listener.
 */
package app.inmobi

import app.mediation3.AdBridge
import ads.mediation2.ActivityHolder
import ads.mediation2.AdmonMediation
import sdk.AdSdk
import app.sdk.util.logger
import app.sdk.util.reporter
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiInterstitial
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * A mode of 0 fills the interstitial fields, and any other value fills the rewarded fields.
 */
class InterstitialLoadTask(
    val state: InMobiAdapter,
    val placementId: String,
    val pbNetworkCallbacks: AdBridge,
    val extras: Map<String, String>,
    val continuation: CancellableContinuation<Unit>,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                state.interstitialListener =
                    InMobiPostBidInterstitialListener(state, placementId)
                // The bridge is attached before the load starts, so the listener's null guard lets
                // the load callbacks through.
                state.interstitialListener!!.pbNetworkCallbacks = pbNetworkCallbacks

                state.interstitialAd =
                    InMobiInterstitial(
                        ActivityHolder.getInstance().mActivity!!,
                        placementId.toLong(),
                        state.interstitialListener!!
                    )
                state.interstitialAd!!.setExtras(extras)

                if (AdSdk.getInstance().isAutomationEnabled()) {
                    // Skips the network request and reports a load straight away
                    reporter = state.interstitialListener!!
                    // The placeholder metadata carries only a creative id, and the listener takes
                    // its price from the automation CPM when one is set.
                    state.interstitialListener!!.onAdLoadSucceeded(
                        state.interstitialAd!!,
                        AdMetaInfo("creativeID", null)
                    )
                } else {
                    state.interstitialAd!!.load()
                }

                // This resumes the caller without waiting for the load to finish.
                continuation.resume(Unit)
            }
            else -> {
                // The rewarded branch follows the same steps but stores into the rewarded fields.
                state.rewardedListener = InMobiPostBidRewardedListener(state, placementId)
                state.rewardedListener!!.pbNetworkCallbacks = pbNetworkCallbacks

                state.rewardedAd = InMobiInterstitial(ActivityHolder.getInstance().mActivity!!, placementId.toLong(), state.rewardedListener!!)
                state.rewardedAd!!.setExtras(extras)

                if (AdSdk.getInstance().isAutomationEnabled()) {
                    // Skips the network request and reports a load straight away
                    logger = state.rewardedListener!!
                    state.rewardedListener!!.onAdLoadSucceeded(
                        state.rewardedAd!!,
                        AdMetaInfo("creativeID", null)
                    )
                } else {
                    state.rewardedAd!!.load()
                }
                continuation.resume(Unit)
            }
        }
    }
}
