/*
 * Packs one ad load into a no-argument function so that it can run later. A constructor captures
 * the request arguments, and invoke passes them to one of three waterfall loaders chosen by state.
 * Every branch also gets two zeros, a fresh AdRequestConfig, false, AdErrors.internalError and the
 * stored maxRetries. The listener fields are typed Any? and cast back in invoke, so the
 * constructor used must match the state: the ad view branch casts to a non-null
 * CrackleAdViewAdListener and to () -> Unit.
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
 * Deferred ad load that forwards [muted]. [state] selects the loader: 0 is the rewarded
 * interstitial, 1 the rewarded ad and any other value the ad view loader.
 */
class FlaggedAdLoadAction : () -> Unit {

    /**
     * Rewarded variant: the caller picks state and should pass 0 or 1. Any other value reaches the
     * ad view branch with a CrackleAdListener? and a reward listener it cannot cast.
     */
    constructor(
        context: Context,
        adUnitInfo: AdRequestInfo,
        adRequestId: String,
        listener: CrackleAdListener?,
        rewardListener: CrackleUserRewardListener?,
        price: Double,
        muted: Boolean,
        onAdLoaded: () -> Unit,
        maxRetries: Int,
        state: Int,
    ) {
        this.state = state
        this.context = context
        this.adUnitInfo = adUnitInfo
        this.adRequestId = adRequestId
        this.listener = listener
        // The reward listener shares this field with the second constructor's failure callback,
        // and invoke picks the cast from state.
        this.failureCallbackOrRewardListener = rewardListener
        this.price = price
        this.muted = muted
        this.onAdLoaded = onAdLoaded
        this.maxRetries = maxRetries
    }

    /**
     * Ad view variant: state is fixed at 2, so invoke always takes the else branch, where this
     * listener and this failure callback match their casts.
     */
    constructor(
        context: Context,
        adUnitInfo: AdRequestInfo,
        adRequestId: String,
        listener: CrackleAdViewAdListener,
        price: Double,
        muted: Boolean,
        onAdLoaded: () -> Unit,
        failureCallbackOrRewardListener: () -> Unit,
        maxRetries: Int,
    ) {
        this.state = 2
        this.context = context
        this.adUnitInfo = adUnitInfo
        this.adRequestId = adRequestId
        this.listener = listener
        this.failureCallbackOrRewardListener = failureCallbackOrRewardListener
        this.price = price
        this.muted = muted
        this.onAdLoaded = onAdLoaded
        this.maxRetries = maxRetries
    }

    val state: Int
    val context: Context
    val adUnitInfo: AdRequestInfo
    val adRequestId: String
    /**
     * Any? lets both constructors share the field: it holds a CrackleAdListener? from the first
     * and a CrackleAdViewAdListener from the second.
     */
    val listener: Any?
    val failureCallbackOrRewardListener: Any?
    val price: Double
    val muted: Boolean
    val onAdLoaded: () -> Unit
    val maxRetries: Int

    /**
     * Nothing is cleared after a call, so invoking the same instance again runs the chosen loader
     * with the same arguments.
     */
    override fun invoke() {
        when (state) {
            // The stored muted flag goes through here; RewardedAdLoadAction passes false in this
            // position.
            0 -> CrackleRewardedInterstitialAd.h.loadWaterfall(
                context,
                adUnitInfo,
                adRequestId,
                listener as CrackleAdListener?,
                failureCallbackOrRewardListener as CrackleUserRewardListener?,
                price,
                muted,
                onAdLoaded,
                0,
                0,
                AdRequestConfig(),
                false,
                AdErrors.internalError,
                maxRetries,
            )
            // Gets the same argument list as the state-0 branch.
            1 -> CrackleRewardedAd.h.h(
                context,
                adUnitInfo,
                adRequestId,
                listener as CrackleAdListener?,
                failureCallbackOrRewardListener as CrackleUserRewardListener?,
                price,
                muted,
                onAdLoaded,
                0,
                0,
                AdRequestConfig(),
                false,
                AdErrors.internalError,
                maxRetries,
            )
            else -> AdWaterfallLoader.loadBidWaterfall(
                context,
                listOf(CrackleAdFormat.Native),
                adUnitInfo,
                adRequestId,
                listener as CrackleAdViewAdListener,
                price,
                muted,
                AtomicBoolean(false),
                onAdLoaded,
                failureCallbackOrRewardListener as () -> Unit,
                0,
                0,
                AdRequestConfig(),
                false,
                AdErrors.internalError,
                maxRetries,
            )
        }
    }
}
