/*
 * Connects an InneractiveAdSpot-based SDK to the SSP interface. Load calls split the ad unit
 * string into comma-separated candidate placements, pick a starting index from the cpm and request
 * time, and hand both to InnerActiveCrackleSdk.progressReport on an IO coroutine, with a loader
 * built by fullscreenInvoker or adViewInvoker. Show calls need a ready InneractiveAdSpot: they
 * attach listeners to its fullscreen controller, show it, and post a delayed onAdDisplayed to the
 * main thread. Init and banner destruction also run on the process lifecycle scope, so they return
 * before that work finishes.
 */
package ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import kotlin.math.ceil
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdViewBinder
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.CrackleInAppListener
import tech.jalvalor.core_sdk.core.CrackleInitializationInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * InnerActive SSP adapter implementation.
 */
object CrackleSspAdapter : SSP {
    /**
     * Identifier string this adapter reports through the SSP interface; it is used as it stands.
     */
    override val name: String = "6"

    /**
     * Does nothing and returns Unit, consistent with isBidSupported returning false.
     */
    override fun getBid(
        context: Context,
        adUnitId: String,
        adFormat: CrackleAdFormat,
        cpm: Double,
        sspBid: Boolean,
        placementId: String,
        crackleInAppListener: CrackleInAppListener
    ) = Unit

    /**
     * Returns at once, and SDK setup finishes later on a background coroutine, so callers cannot
     * assume the SDK is ready when this returns.
     */
    override fun init(
        context: Context,
        appKey: String,
        crackleInitializationInfo: CrackleInitializationInfo,
        onSdkBiddingListener: () -> Unit
    ) {
        // The process lifecycle scope lives as long as the app process, so the launch is not
        // cancelled when the calling screen goes away.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            InnerActiveCrackleSdk.init(context, crackleInitializationInfo, onSdkBiddingListener)
        }
    }

    /**
     * With setCacheContent false the first element of adFormat is used, so an empty list throws
     * IndexOutOfBoundsException here. requestTime becomes maxWaitTime in loadFromCandidates, where
     * it divides the cpm to choose the starting candidate.
     */
    override fun loadBannerAd(
        context: Context,
        adUnitId: String,
        adFormat: List<CrackleAdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onClickListener: () -> Unit,
        onImpressionListener: (Double) -> Unit,
        cpm: Double,
        id: Any,
        sequence: String,
        requestTime: Int,
        onLosingBidListener: () -> Unit,
        extras: Bundle,
        timeoutMs: Int,
        setCacheContent: Boolean,
        sdkBidding: String
    ) = loadAdInternal(
        context = context,
        placementId = adUnitId,
        targetFormat = if (setCacheContent) CrackleAdFormat.Banner2() else adFormat[0],
        listener = crackleAdViewAdListener,
        onLosingBidListener = onClickListener,
        onImpressionListener = onImpressionListener,
        cpm = cpm,
        timeoutMs = requestTime,
        bidFloor = timeoutMs,
        payload = sdkBidding
    )

    /**
     * Does nothing and returns Unit, matching isNativeAdSupported returning false, so no listener
     * callback is made.
     */
    override fun loadNativeAd(
        context: Context,
        adUnitId: String,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onClickListener: () -> Unit,
        onImpressionListener: (Double) -> Unit,
        cpm: Double,
        id: Any,
        sequence: String,
        requestTime: Int,
        extras: Bundle,
        timeoutMs: Int,
        sdkBidding: String
    ) = Unit

    /**
     * adUnitId is treated as the comma-separated candidate list. The loader is built with mode 0
     * before loading starts. The other fullscreen formats differ only in mode: rewarded 1, app
     * open 2, rewarded interstitial 3.
     */
    override fun loadInterstitialAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        onClickListener: () -> Unit,
        onImpressionListener: (Double) -> Unit,
        cpm: Double,
        id: Any,
        sequence: String,
        requestTime: Int,
        extras: Bundle,
        timeoutMs: Int,
        sdkBidding: String
    ) = loadFromCandidates(
        payload = adUnitId,
        cpm = cpm,
        maxWaitTime = requestTime,
        adViewListener = null,
        adListener = crackleAdListener,
        innerActiveAdLoader = InnerActiveCrackleSdk.fullscreenInvoker(
            listener = crackleAdListener,
            adapter = this,
            context = context,
            timeoutMs = timeoutMs,
            payloadInfo = sdkBidding,
            mode = 0
        )
    )

    /**
     * Same path as loadInterstitialAd but with mode 2. In this signature onImpressionListener
     * takes no argument and onClickListener takes a Double, the reverse of the other loaders.
     */
    override fun loadAppOpenAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        onImpressionListener: () -> Unit,
        onClickListener: (Double) -> Unit,
        cpm: Double,
        id: Any,
        sequence: String,
        requestTime: Int,
        extras: Bundle,
        timeoutMs: Int,
        sdkBidding: String
    ) = loadFromCandidates(
        payload = adUnitId,
        cpm = cpm,
        maxWaitTime = requestTime,
        adViewListener = null,
        adListener = crackleAdListener,
        innerActiveAdLoader = InnerActiveCrackleSdk.fullscreenInvoker(
            listener = crackleAdListener,
            adapter = this,
            context = context,
            timeoutMs = timeoutMs,
            payloadInfo = sdkBidding,
            mode = 2
        )
    )

    /**
     * Same path as loadInterstitialAd with mode 1; crackleUserRewardListener is not used at load
     * time and is wired up in showRewardedAd instead.
     */
    override fun loadRewardedAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onClickListener: () -> Unit,
        onImpressionListener: (Double) -> Unit,
        cpm: Double,
        id: Any,
        sequence: String,
        requestTime: Int,
        extras: Bundle,
        timeoutMs: Int,
        sdkBidding: String
    ) = loadFromCandidates(
        payload = adUnitId,
        cpm = cpm,
        maxWaitTime = requestTime,
        adViewListener = null,
        adListener = crackleAdListener,
        innerActiveAdLoader = InnerActiveCrackleSdk.fullscreenInvoker(
            listener = crackleAdListener,
            adapter = this,
            context = context,
            timeoutMs = timeoutMs,
            payloadInfo = sdkBidding,
            mode = 1
        )
    )

    /**
     * Same path as loadInterstitialAd with mode 3; the reward listener is attached later, in
     * showRewardedInterstitialAd.
     */
    override fun loadRewardedInterstitialAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onClickListener: () -> Unit,
        onImpressionListener: (Double) -> Unit,
        cpm: Double,
        id: Any,
        sequence: String,
        requestTime: Int,
        extras: Bundle,
        timeoutMs: Int,
        sdkBidding: String
    ) = loadFromCandidates(
        payload = adUnitId,
        cpm = cpm,
        maxWaitTime = requestTime,
        adViewListener = null,
        adListener = crackleAdListener,
        innerActiveAdLoader = InnerActiveCrackleSdk.fullscreenInvoker(
            listener = crackleAdListener,
            adapter = this,
            context = context,
            timeoutMs = timeoutMs,
            payloadInfo = sdkBidding,
            mode = 3
        )
    )

    /**
     * unified forces CrackleAdFormat.Unified. Otherwise adFormat must be non-empty, as in loadBannerAd.
     */
    override fun loadUnifiedAd(
        context: Context,
        adUnitId: String,
        adFormat: List<CrackleAdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onClickListener: () -> Unit,
        onImpressionListener: (Double) -> Unit,
        cpm: Double,
        id: Any,
        sequence: String,
        requestTime: Int,
        onLosingBidListener: () -> Unit,
        extras: Bundle,
        timeoutMs: Int,
        unified: Boolean,
        payloadBids: String,
        sdkBidding: String
    ) = loadAdInternal(
        context = context,
        placementId = adUnitId,
        targetFormat = if (unified) CrackleAdFormat.Unified() else adFormat[0],
        listener = crackleAdViewAdListener,
        onLosingBidListener = onClickListener,
        onImpressionListener = onImpressionListener,
        cpm = cpm,
        timeoutMs = requestTime,
        bidFloor = timeoutMs,
        payload = payloadBids
    )

    /**
     * No-op, since this adapter never loads native ads.
     */
    override fun destroyNativeAd(ad: CrackleNativeAd) = Unit

    /**
     * No-op; the WebView is not registered with the SDK.
     */
    override fun registerWebView(webView: WebView) = Unit

    /**
     * Accepts exactly eight format types: the Banner, Large, Rectangle and Leaderboard sizes, each
     * in both its banner and its unified form. Any other format returns false.
     */
    override fun isBannerAdSupported(adFormat: CrackleAdFormat): Boolean = adFormat is CrackleAdFormat.Banner2 || adFormat is CrackleAdFormat.Unified || adFormat is CrackleAdFormat.LargeBanner || adFormat is CrackleAdFormat.LargeUnified || adFormat is CrackleAdFormat.RectangleBanner || adFormat is CrackleAdFormat.RectangleUnified || adFormat is CrackleAdFormat.LeaderboardBanner || adFormat is CrackleAdFormat.LeaderboardUnified

    override fun isNativeAdSupported() = false

    override fun isInterstitialSupported() = true

    override fun isAppOpenSupported() = true

    override fun isRewardedSupported() = true

    override fun isRewardedInterstitialSupported() = true

    override fun isBidSupported() = false

    /**
     * These capability flags are constants and do not depend on init having run.
     */
    override fun canSetFloorPrice(): Boolean = true

    override fun isDefaultAdUnitExists(): Boolean = false

    override fun isCachingSupported(): Boolean = true

    /**
     * The ad must be an InneractiveAdSpot whose isReady is true. Any other object, a controller
     * that is not an InneractiveFullscreenUnitController (the cast throws), or any Throwable from
     * show ends at onAdFailedToShow below.
     */
    override fun showInterstitialAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        onClickListener: () -> Unit,
        onImpressionListener: (Double) -> Unit
    ) {
        try {
            if (ad is InneractiveAdSpot && ad.isReady) {
                val controller = ad.selectedUnitController as InneractiveFullscreenUnitController
                // The events listener is set before show so that events raised while the ad opens
                // reach it.
                controller.setEventsListener(
                    InnerActiveCrackleSdk.fullscreenEventsListener(
                        onImpressionListener,
                        onClickListener,
                        crackleAdListener,
                        ad,
                        1
                    )
                )
                controller.show(activity)
                // onAdDisplayed is posted 200 ms after show on the main looper, whatever the
                // controller reports in the meantime.
                Handler(Looper.getMainLooper()).postDelayed(AdDisplayedRunnable(crackleAdListener, 0), 200L)
                // Returning here is the only way to skip the failure callback; every other path
                // reaches it.
                return
            }
        } catch (_: Throwable) {
        }
        // A single generic error with code -1 covers every failure, so callers cannot tell a
        // not-ready ad from a thrown exception.
        crackleAdListener.onAdFailedToShow(AdsError(-1, "Internal Error"))
    }

    override fun showAppOpenAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        onImpressionListener: () -> Unit,
        onClickListener: (Double) -> Unit
    ) {
        try {
            if (ad is InneractiveAdSpot && ad.isReady) {
                val controller = ad.selectedUnitController as InneractiveFullscreenUnitController
                // onClickListener goes first here so the (Double) -> Unit callback takes the first
                // slot, as in showInterstitialAd, because this signature swaps the types of the
                // two callbacks.
                controller.setEventsListener(
                    InnerActiveCrackleSdk.fullscreenEventsListener(
                        onClickListener,
                        onImpressionListener,
                        crackleAdListener,
                        ad,
                        0
                    )
                )
                controller.show(activity)
                Handler(Looper.getMainLooper()).postDelayed(AdDisplayedRunnable(crackleAdListener, 3), 200L)
                return
            }
        } catch (_: Throwable) {
        }
        crackleAdListener.onAdFailedToShow(AdsError(-1, "Internal Error"))
    }

    override fun showRewardedAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onImpressionListener: () -> Unit,
        onClickListener: (Double) -> Unit
    ) {
        try {
            if (ad is InneractiveAdSpot && ad.isReady) {
                val controller = ad.selectedUnitController as InneractiveFullscreenUnitController
                // The argument order follows showAppOpenAd for the same type reason; the trailing
                // code here is 2.
                controller.setEventsListener(
                    InnerActiveCrackleSdk.fullscreenEventsListener(
                        onClickListener,
                        onImpressionListener,
                        crackleAdListener,
                        ad,
                        2
                    )
                )
                // The reward listener must be attached before show, or reward events fired during
                // playback would have no receiver.
                controller.setRewardedListener(InnerActiveCrackleSdk.rewardAdapter(crackleUserRewardListener, 3))
                controller.show(activity)
                Handler(Looper.getMainLooper()).postDelayed(AdDisplayedRunnable(crackleAdListener, 2), 200L)
                return
            }
        } catch (_: Throwable) {
        }
        crackleAdListener.onAdFailedToShow(AdsError(-1, "Internal Error"))
    }

    override fun showRewardedInterstitialAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onImpressionListener: () -> Unit,
        onClickListener: (Double) -> Unit
    ) {
        try {
            if (ad is InneractiveAdSpot && ad.isReady) {
                val controller = ad.selectedUnitController as InneractiveFullscreenUnitController
                // The callback order matches showRewardedAd; here the events listener gets 3 and
                // the reward adapter gets 2, the reverse of the rewarded codes.
                controller.setEventsListener(
                    InnerActiveCrackleSdk.fullscreenEventsListener(
                        onClickListener,
                        onImpressionListener,
                        crackleAdListener,
                        ad,
                        3
                    )
                )
                // The reward listener is attached before show, as in showRewardedAd.
                controller.setRewardedListener(InnerActiveCrackleSdk.rewardAdapter(crackleUserRewardListener, 2))
                controller.show(activity)
                Handler(Looper.getMainLooper()).postDelayed(AdDisplayedRunnable(crackleAdListener, 1), 200L)
                return
            }
        } catch (_: Throwable) {
        }
        crackleAdListener.onAdFailedToShow(AdsError(-1, "Internal Error"))
    }

    /**
     * Always returns a new, empty FrameLayout; the ad and the binder are ignored.
     */
    override fun showNativeAd(
        context: Context,
        ad: CrackleNativeAd,
        crackleNativeAdViewBinder: CrackleNativeAdViewBinder
    ): ViewGroup = FrameLayout(context)

    /**
     * Always returns a new, empty FrameLayout; none of the given views are changed.
     */
    override fun showMaxNativeAd(
        context: Context,
        ad: CrackleNativeAd,
        mainView: View?,
        container: ViewGroup,
        iconView: View?,
        clickableViews: List<View>
    ): ViewGroup = FrameLayout(context)

    /**
     * Destruction runs on an IO coroutine, so the banner may still exist when this method returns.
     */
    override fun destroyBannerAd(any: Any) {
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            InnerActiveCrackleSdk.destroyBanner(any)
        }
    }

    /**
     * Shared load path for every format. The returned index and the candidate list go to
     * progressReport, and results come back only through the listeners captured in
     * innerActiveAdLoader. Either listener may be null.
     */
    @JvmStatic
    fun loadFromCandidates(
        payload: String,
        cpm: Double,
        maxWaitTime: Int,
        adViewListener: CrackleAdViewAdListener?,
        adListener: CrackleAdListener?,
        innerActiveAdLoader: Function2<*, *, *>
    ) {
        // Blank entries are dropped, for example "a,,b," gives [a, b], so trailing or doubled
        // commas do not create empty candidates.
        val candidates = payload.split(",").filter { it.isNotEmpty() }
        // With no candidates nothing is launched, and each non-null listener gets onAdFailedToLoad
        // at once, on the calling thread.
        if (candidates.isEmpty()) {
            adViewListener?.onAdFailedToLoad(AdsError(-1, "Internal Error"))
            adListener?.onAdFailedToLoad(AdsError(-1, "Internal Error"))
        } else {
            // Start index from the cpm's price step, clamped to the candidate list
            val bucket = ceil(ceil(cpm * 100) / maxWaitTime - 1)
            // Example: cpm 0.5 and maxWaitTime 10 give ceil(50/10 - 1) = 4; with three candidates
            // min(4, 2) picks index 2. With maxWaitTime 0 the division gives Infinity (clamped to
            // lastIndex) or, for cpm 0, NaN, which toInt turns into 0. A negative result is raised
            // to 0.
            val index = min(bucket.toInt(), candidates.lastIndex).coerceAtLeast(0)
            // The list and index are handed off asynchronously on Dispatchers.IO, so
            // loadFromCandidates returns before any candidate is requested.
            ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                InnerActiveCrackleSdk.progressReport(index, maxWaitTime, innerActiveAdLoader, candidates)
            }
        }
    }

    /**
     * placementId, not payload, becomes the candidate list. payload goes to adViewInvoker as
     * payloadInfo. adListener is null, so only the view listener hears the empty-list failure.
     */
    fun loadAdInternal(
        context: Context,
        placementId: String,
        targetFormat: CrackleAdFormat,
        listener: CrackleAdViewAdListener,
        onLosingBidListener: () -> Unit,
        onImpressionListener: (Double) -> Unit,
        cpm: Double,
        timeoutMs: Int,
        bidFloor: Int,
        payload: String
    ) {
        loadFromCandidates(
            payload = placementId,
            cpm = cpm,
            maxWaitTime = timeoutMs,
            adViewListener = listener,
            adListener = null,
            innerActiveAdLoader = InnerActiveCrackleSdk.adViewInvoker(
                adViewListener = listener,
                adapter = this,
                onLosingBidListener = onLosingBidListener,
                onImpressionListener = onImpressionListener,
                context = context,
                format = targetFormat,
                bidFloor = bidFloor,
                payloadInfo = payload
            )
        )
    }
}
