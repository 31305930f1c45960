/*
 * Builds a deferred ad load in the same shape as FlaggedAdLoadAction, but with no mute setting.
 * Every branch of invoke passes false where that class passes muted. A constructor stores the
 * request, and invoke sends it to the rewarded interstitial, rewarded or ad view waterfall
 * according to state. The two constructors store different listener types in the same Any? fields,
 * and invoke casts them back by state.
 */
package ads.bridge

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

/**
 * Deferred ad load. [state] selects the loader: 0 is the rewarded interstitial,
 * 1 the rewarded ad and any other value the ad view loader.
 */
class RewardedAdLoadAction : () -> Unit {

    /** Rewarded variant; [failureCallbackOrRewardListener] holds the reward listener. */
    constructor(context: Context, adUnitInfo: AdRequestInfo, adRequestId: String,
        listener: CrackleAdListener?, rewardListener: CrackleUserRewardListener?,
        price: Double, onAdLoaded: () -> Unit, maxRetries: Int, state: Int) {
        // state comes from the caller. With 0 or 1 the stored listener types match the casts in
        // invoke. Any other value sends them to the ad view branch, whose casts they cannot pass.
        this.state = state
        this.context = context
        this.adUnitInfo = adUnitInfo
        this.adRequestId = adRequestId
        this.listener = listener
        // invoke casts this field to CrackleUserRewardListener? in the states 0 and 1.
        this.failureCallbackOrRewardListener = rewardListener
        this.price = price
        this.onAdLoaded = onAdLoaded
        this.maxRetries = maxRetries
    }

    /** Ad view variant; [failureCallbackOrRewardListener] holds the failure callback. */
    constructor(context: Context, adUnitInfo: AdRequestInfo, adRequestId: String,
        listener: CrackleAdViewAdListener, price: Double, onAdLoaded: () -> Unit,
        failureCallbackOrRewardListener: () -> Unit, maxRetries: Int) {
        // A fixed 2 sends every call to the else branch, where the stored function is cast back to
        // () -> Unit.
        this.state = 2
        this.context = context
        this.adUnitInfo = adUnitInfo
        this.adRequestId = adRequestId
        this.listener = listener
        this.failureCallbackOrRewardListener = failureCallbackOrRewardListener
        this.price = price
        this.onAdLoaded = onAdLoaded
        this.maxRetries = maxRetries
    }

    val state: Int
    val context: Context
    val adUnitInfo: AdRequestInfo
    val adRequestId: String
    /**
     * Holds a CrackleAdListener? or a CrackleAdViewAdListener, depending on which constructor ran.
     */
    val listener: Any?
    val failureCallbackOrRewardListener: Any?
    val price: Double
    val onAdLoaded: () -> Unit
    val maxRetries: Int

    /**
     * The instance stays unchanged, so each call runs the chosen loader again with identical
     * inputs.
     */
    override fun invoke() {
        when (state) {
            // Example: state 0 with a null listener and a null reward listener passes both nulls
            // on, because both casts are to nullable types.
            0 -> CrackleRewardedInterstitialAd.h.loadWaterfall(
                context, adUnitInfo, adRequestId,
                listener as CrackleAdListener?,
                failureCallbackOrRewardListener as CrackleUserRewardListener?,
                price, false, onAdLoaded, 0, 0,
                AdRequestConfig(), false, AdErrors.internalError, maxRetries)
            // Uses the same arguments as the state-0 branch, including the fixed false.
            1 -> CrackleRewardedAd.h.h(
                context, adUnitInfo, adRequestId,
                listener as CrackleAdListener?,
                failureCallbackOrRewardListener as CrackleUserRewardListener?,
                price, false, onAdLoaded, 0, 0,
                AdRequestConfig(), false, AdErrors.internalError, maxRetries)
            else -> AdWaterfallLoader.loadBidWaterfall(
                context, listOf(CrackleAdFormat.Native), adUnitInfo, adRequestId,
                listener as CrackleAdViewAdListener,
                price, false, AtomicBoolean(false), onAdLoaded,
                failureCallbackOrRewardListener as () -> Unit,
                0, 0, AdRequestConfig(), false,
                AdErrors.internalError, maxRetries)
        }
    }
}
