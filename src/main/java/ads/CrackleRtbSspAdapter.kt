/*
 * Adapts the Crackle RTB SDK to the SSP interface so the mediation layer can route ad requests
 * through it. Each entry point launches a coroutine in the process-wide lifecycle scope and
 * returns at once; the launched task or loader does the work. Init, interstitial and rewarded work
 * runs on Dispatchers.IO, while banner and unified loads and banner cleanup run on
 * Dispatchers.Main. The is*Supported flags tell callers which formats to request; the banner
 * formats they accept are mapped to concrete SDK sizes by the sizes extension. The shared internal
 * error is exposed both as a property and as a static function for Java callers.
 */
package ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.functions.NoArgFunction
import kotlinx.coroutines.CoroutineScope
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
import tech.jalvalor.cracklertbsdk.CrackleRtbSdk
import tech.jalvalor.cracklertbsdk.format.AdSize

object CrackleRtbSspAdapter : SSP {

    override val name = "10"

    /**
     * Returns true unconditionally, so callers may request the default unit; loadBannerAd and
     * loadUnifiedAd honour isDefault by replacing the requested formats.
     */
    override fun isDefaultAdUnitExists() = true

    override fun init(
        context: Context,
        appKey: String,
        crackleInitializationInfo: CrackleInitializationInfo,
        onSuccess: () -> Unit
    ) {
        // ProcessLifecycleOwner's lifecycle is never destroyed, so this coroutine is not cancelled
        // when an activity closes. onSuccess is not called here but handed to RtbInitListener
        // inside the SDK init call, so init returns before setup has run.
        ProcessLifecycleOwner.get().lifecycleScope.launch(
            Dispatchers.IO,
            block = SdkSetupTask(context) { CrackleRtbSdk.init(context, appKey, RtbInitListener(onSuccess)) }
        )
    }

    override fun loadAppOpenAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        onSuccess: () -> Unit,
        onError: (Double) -> Unit,
        floorPrice: Double,
        data: Any,
        yandexAdUnitId: String,
        relatedAdId: Int,
        extras: Bundle,
        triedApps: Int,
        adTag: String
    ) {
    }

    // App open is not supported (isAppOpenSupported is false): nothing to show.
    override fun showAppOpenAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        onSuccess: () -> Unit,
        onError: (Double) -> Unit
    ) {
    }

    override fun loadInterstitialAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        onSuccess: () -> Unit,
        onError: (Double) -> Unit,
        floorPrice: Double,
        data: Any,
        yandexAdUnitId: String,
        relatedAdId: Int,
        extras: Bundle,
        triedApps: Int,
        adTag: String
    ) {
        // Loading runs off the main thread. The loader receives this adapter, the floor price,
        // triedApps, adTag and the error callback, so failures reach the caller through onError.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            RtbInterstitialLoader(adUnitId, context, floorPrice, crackleAdListener, this@CrackleRtbSspAdapter, triedApps, adTag, onError).load()
        }
    }

    override fun showInterstitialAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        onSuccess: () -> Unit,
        onError: (Double) -> Unit
    ) {
        // The ad arrives untyped as Any and is passed as is to the show task. onSuccess is wrapped
        // in a NoArgFunction for the task, and the last argument is null.
        ProcessLifecycleOwner.get().lifecycleScope.launch(
            Dispatchers.IO,
            block = InterstitialShowTask(ad, activity, crackleAdListener, this, NoArgFunction { onSuccess() }, null) as suspend CoroutineScope.() -> Unit
        )
    }

    override fun loadRewardedAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onSuccess: () -> Unit,
        onError: (Double) -> Unit,
        floorPrice: Double,
        data: Any,
        yandexAdUnitId: String,
        relatedAdId: Int,
        extras: Bundle,
        triedApps: Int,
        adTag: String
    ) {
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            // The error lambda casts its argument to Double before forwarding it to onError, so a
            // value of any other type would throw ClassCastException at that point.
            RewardedLoadContinuation(adUnitId, context, floorPrice, crackleAdListener, this@CrackleRtbSspAdapter, triedApps, adTag, { price -> onError(price as Double) }).load()
        }
    }

    override fun loadRewardedInterstitialAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onSuccess: () -> Unit,
        onError: (Double) -> Unit,
        floorPrice: Double,
        data: Any,
        yandexAdUnitId: String,
        relatedAdId: Int,
        extras: Bundle,
        triedApps: Int,
        adTag: String
    ) {
    }

    override fun showRewardedInterstitialAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onSuccess: () -> Unit,
        onError: (Double) -> Unit
    ) {
    }

    override fun showRewardedAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onSuccess: () -> Unit,
        onError: (Double) -> Unit
    ) {
        // Same flow as showInterstitialAd, with the user reward listener also handed to the show
        // task.
        ProcessLifecycleOwner.get().lifecycleScope.launch(
            Dispatchers.IO,
            block = RewardedShowTask(ad, activity, crackleAdListener, this, NoArgFunction { onSuccess() }, crackleUserRewardListener, null) as suspend CoroutineScope.() -> Unit
        )
    }

    override fun getBid(
        context: Context,
        adUnitId: String,
        adFormat: CrackleAdFormat,
        floorPrice: Double,
        isDefault: Boolean,
        adTag: String,
        crackleInAppListener: CrackleInAppListener
    ) {
    }

    override fun loadBannerAd(
        context: Context,
        adUnitId: String,
        adFormat: List<CrackleAdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onSuccess: () -> Unit,
        onError: (Double) -> Unit,
        floorPrice: Double,
        data: Any,
        yandexAdUnitId: String,
        relatedAdId: Int,
        onVideoMute: () -> Unit,
        extras: Bundle,
        triedApps: Int,
        isDefault: Boolean,
        adTag: String
    ) {
        // The default ad unit always requests a standard banner
        val finalAdFormats =
            if (isDefault)  listOf(CrackleAdFormat.Banner2())
            else adFormat

        // Runs on the main thread, where Android views must be created. Example: with isDefault
        // true and adFormat [LargeBanner], the request is for [Banner2()], whose sizes are BANNER
        // and 300x50.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
            loadRtbBanner(adUnitId, context, finalAdFormats, floorPrice, crackleAdViewAdListener, this@CrackleRtbSspAdapter, onSuccess, triedApps, adTag, onError)
        }
    }

    override fun loadNativeAd(
        context: Context,
        adUnitId: String,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onSuccess: () -> Unit,
        onError: (Double) -> Unit,
        floorPrice: Double,
        data: Any,
        yandexAdUnitId: String,
        relatedAdId: Int,
        extras: Bundle,
        triedApps: Int,
        adTag: String
    ) {
    }

    override fun showNativeAd(
        context: Context,
        ad: CrackleNativeAd,
        crackleNativeAdViewBinder: CrackleNativeAdViewBinder
    ): ViewGroup {
        // Native ads are unsupported (isNativeAdSupported is false), so callers get an empty
        // container with no ad content.
        return FrameLayout(context)
    }

    override fun showMaxNativeAd(
        context: Context,
        ad: CrackleNativeAd,
        nativeAdView: View?,
        container: ViewGroup,
        mediaView: View?,
        clickableViews: List<View>
    ): ViewGroup {
        // Same as showNativeAd: the supplied views and container are ignored, and a new empty
        // FrameLayout is returned.
        return FrameLayout(context)
    }

    override fun loadUnifiedAd(
        context: Context,
        adUnitId: String,
        adFormat: List<CrackleAdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onSuccess: () -> Unit,
        onError: (Double) -> Unit,
        floorPrice: Double,
        data: Any,
        yandexAdUnitId: String,
        relatedAdId: Int,
        onVideoMute: () -> Unit,
        extras: Bundle,
        triedApps: Int,
        isDefault: Boolean,
        adTag: String,
        s: String
    ) {
        // The default ad unit always requests a standard unified ad
        val finalAdFormats =
            if (isDefault)
                listOf(
                    CrackleAdFormat.Unified(),
                )
            else
                adFormat

        // Unified requests share loadRtbBanner with banners; only the format list differs. The
        // sizes extension maps Unified to the same sizes as Banner2.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
            loadRtbBanner(adUnitId, context, finalAdFormats, floorPrice, crackleAdViewAdListener, this@CrackleRtbSspAdapter, onSuccess, triedApps, adTag, onError)
        }
    }

    override fun destroyNativeAd(ad: CrackleNativeAd) {
    }


    /**
     * Banner2, Unified, LargeBanner and LargeUnified are matched by type, the Rectangle and
     * Leaderboard formats by equality. Any format accepted here has its own entry in the sizes
     * table below.
     */
    override fun isBannerAdSupported(adFormat: CrackleAdFormat) = when (adFormat) {
        is CrackleAdFormat.Banner2, is CrackleAdFormat.Unified,
        is CrackleAdFormat.LargeBanner, is CrackleAdFormat.LargeUnified,
        CrackleAdFormat.RectangleBanner, CrackleAdFormat.RectangleUnified,
        CrackleAdFormat.LeaderboardBanner, CrackleAdFormat.LeaderboardUnified -> true
        
        else -> false
    }

    /**
     * With bidding off, getBid has nothing to do and callers should not expect a bid from this
     * adapter.
     */
    override fun isBidSupported() = false

    override fun isAppOpenSupported() = false

    /**
     * Only interstitial, rewarded and the banner formats above are loaded by this adapter; the
     * other load methods are empty to match their false flags.
     */
    override fun isInterstitialSupported() = true

    override fun isRewardedSupported() = true

    override fun isRewardedInterstitialSupported() = false

    override fun isNativeAdSupported() = false

    override fun isCachingSupported() = false

    /**
     * The floor price passed to each load call is forwarded to the loaders and to loadRtbBanner.
     */
    override fun canSetFloorPrice() = true

    override fun destroyBannerAd(ad: Any) {
        // Cleanup runs on the main thread because the banner ad may be attached to views.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
            AdCleanupContinuation(1, ad).run()
        }
    }

    override fun registerWebView(webView: WebView) {
    }

    // Ad sizes requested for the given format
    internal val CrackleAdFormat.sizes: List<AdSize>
        get() {
            // Each format yields a list of candidate sizes. Example: LargeBanner gives
            // LARGE_BANNER, BANNER, 300x100 and 300x50, so smaller fallbacks are included. Formats
            // rejected by isBannerAdSupported fall to the last branch and get only BANNER.
            return when (this) {
                is CrackleAdFormat.Banner2, is CrackleAdFormat.Unified -> listOf(
                    AdSize.BANNER,
                    AdSize.CUSTOM_BANNER(300, 50)
                )

                is CrackleAdFormat.LargeBanner, is CrackleAdFormat.LargeUnified -> listOf(
                    AdSize.LARGE_BANNER,
                    AdSize.BANNER,
                    AdSize.CUSTOM_BANNER(300, 100),
                    AdSize.CUSTOM_BANNER(300, 50)
                )

                // Rectangle formats are objects, so they are compared by equality rather than with
                // is.
                CrackleAdFormat.RectangleBanner, CrackleAdFormat.RectangleUnified -> listOf(
                    AdSize.RECTANGLE_BANNER,
                    AdSize.CUSTOM_BANNER(300, 100),
                    AdSize.CUSTOM_BANNER(300, 50)
                )

                // Leaderboard gets a single size with no smaller fallbacks.
                CrackleAdFormat.LeaderboardBanner, CrackleAdFormat.LeaderboardUnified -> listOf(
                    AdSize.LEADERBOARD_BANNER
                )

                else -> listOf(AdSize.BANNER)
            }
        }

    /**
     * Being a getter, every read builds a new AdsError with code -1 and message "Internal Error",
     * so no instance is shared between callers.
     */
    internal val createInternalError
        get() = AdsError(-1, "Internal Error")

    /** The form the Java show tasks call. */
    @JvmStatic
    fun createInternalError(ssp: CrackleRtbSspAdapter): AdsError = ssp.createInternalError
}
