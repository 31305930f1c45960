/*
 * Re-issues a waterfall load as a Runnable. One of two constructors captures the loader object,
 * listeners and request state, and run later calls back into that loader with the attempt count
 * raised by one. The first constructor fixes caseIndex to 0 and keeps a failure callback. The
 * second takes caseIndex from its caller and keeps a reward listener instead. receiver, listener
 * and rewardListener are typed Any and cast back in run, so their actual types must match the
 * chosen case or run throws ClassCastException.
 */
package ads.bridge

import android.content.Context
import app.functions.NoArgFunction
import tech.jalvalor.core_sdk.AdsError
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

class AdLoadRunnable : Runnable {

    val context: Context
    val adUnitInfo: AdRequestInfo
    val adRequestId: String
    val bidPrice: Double
    val isFirstRequest: Boolean
    val onAdLoaded: NoArgFunction
    val attempt: Int
    val extraFlags: Int
    val inAppBid: AdRequestConfig
    val useBid: Boolean
    val adsError: AdsError
    /**
     * Like inAppBid, useBid and adsError, maxRetries goes to the loader unchanged. run raises only
     * attempt.
     */
    val maxRetries: Int

    // Failure callback of the waterfall case
    val nativeOnFailure: NoArgFunction?

    val receiver: Any
    /**
     * Holds a CrackleAdViewAdListener when set by the first constructor and a CrackleAdListener
     * when set by the second. run casts it to the type its branch needs.
     */
    val listener: Any
    /**
     * Only the second constructor sets it, from a non-null parameter. The first leaves it null,
     * and run reads it only outside case 0.
     */
    val rewardListener: Any?

    val caseIndex: Int

    // Case 0 – native waterfall loader
    constructor(
        receiver: AdWaterfallLoader,
        context: Context,
        adUnitInfo: AdRequestInfo,
        adRequestId: String,
        listener: CrackleAdViewAdListener,
        bidPrice: Double,
        isFirstRequest: Boolean,
        onAdLoaded: NoArgFunction,
        onAdFailedToLoad: NoArgFunction,
        attempt: Int,
        extraFlags: Int,
        inAppBid: AdRequestConfig,
        useBid: Boolean,
        adsError: AdsError,
        maxRetries: Int
    ) {
        // Fixed at 0, so objects built by this constructor always take the waterfall branch in
        // run.
        caseIndex = 0
        this.receiver = receiver
        this.context = context
        this.adUnitInfo = adUnitInfo
        this.adRequestId = adRequestId
        this.listener = listener
        this.bidPrice = bidPrice
        this.isFirstRequest = isFirstRequest
        this.onAdLoaded = onAdLoaded
        this.attempt = attempt
        this.extraFlags = extraFlags
        this.inAppBid = inAppBid
        this.useBid = useBid
        this.adsError = adsError
        this.maxRetries = maxRetries
        // run casts nativeOnFailure to NoArgFunction in case 0, which is why only this constructor
        // fills it. rewardListener stays null because case 0 never reads it.
        this.nativeOnFailure = onAdFailedToLoad
        this.rewardListener = null
    }

    // Cases 1 and 2 – loaders with a reward listener
    constructor(
        receiver: Any,
        context: Context,
        adUnitInfo: AdRequestInfo,
        adRequestId: String,
        listener: CrackleAdListener,
        rewardListener: CrackleUserRewardListener,
        bidPrice: Double,
        isFirstRequest: Boolean,
        onAdLoaded: NoArgFunction,
        attempt: Int,
        extraFlags: Int,
        inAppBid: AdRequestConfig,
        useBid: Boolean,
        adsError: AdsError,
        maxRetries: Int,
        caseIndex: Int
    ) {
        // Callers should pass a non-zero value. With 0, run would take the waterfall branch, where
        // the casts of receiver and of the null nativeOnFailure throw.
        this.caseIndex = caseIndex
        this.receiver = receiver
        this.context = context
        this.adUnitInfo = adUnitInfo
        this.adRequestId = adRequestId
        this.listener = listener
        this.bidPrice = bidPrice
        this.isFirstRequest = isFirstRequest
        this.onAdLoaded = onAdLoaded
        this.attempt = attempt
        this.extraFlags = extraFlags
        this.inAppBid = inAppBid
        this.useBid = useBid
        this.adsError = adsError
        this.maxRetries = maxRetries
        // The reward-listener branches take only onAdLoaded, so no failure callback is stored
        // here.
        this.nativeOnFailure = null
        this.rewardListener = rewardListener
    }

    /**
     * The fields are read-only, so running the same object twice sends the same raised count each
     * time. For example, attempt 1 gives 2 on every run.
     */
    override fun run() {
        // Any caseIndex other than 0 and 1 takes the last branch, which casts receiver to the
        // rewarded-ad companion and passes the same arguments as case 1.
        when (caseIndex) {
            // Case 0 always sends a format list holding only Native, plus a new
            // AtomicBoolean(false) created on each run rather than a flag shared with the earlier
            // call.
            0 -> (receiver as AdWaterfallLoader).loadBidWaterfall(
                context,
                listOf(CrackleAdFormat.Native),
                adUnitInfo,
                adRequestId,
                listener as CrackleAdViewAdListener,
                bidPrice,
                isFirstRequest,
                AtomicBoolean(false),
                onAdLoaded,
                nativeOnFailure as NoArgFunction,
                attempt + 1,
                extraFlags,
                inAppBid,
                useBid,
                adsError,
                maxRetries
            )
            // Case 1 wraps onAdLoaded in a lambda that calls it. All other captured values,
            // including inAppBid and adsError, go through as stored.
            1 -> (receiver as com.moloco.sdk.internal.services.usertracker.RewardedAdManager).loadWaterfall(
                context,
                adUnitInfo,
                adRequestId,
                listener as CrackleAdListener,
                rewardListener as CrackleUserRewardListener,
                bidPrice,
                isFirstRequest,
                { onAdLoaded() },
                attempt + 1,
                extraFlags,
                inAppBid,
                useBid,
                adsError,
                maxRetries
            )
            else -> (receiver as CrackleRewardedAd.Companion).h(
                context,
                adUnitInfo,
                adRequestId,
                listener as CrackleAdListener,
                rewardListener as CrackleUserRewardListener,
                bidPrice,
                isFirstRequest,
                { onAdLoaded() },
                attempt + 1,
                extraFlags,
                inAppBid,
                useBid,
                adsError,
                maxRetries
            )
        }
    }
}
