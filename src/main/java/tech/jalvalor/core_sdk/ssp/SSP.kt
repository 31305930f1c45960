package tech.jalvalor.core_sdk.ssp

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.annotation.Keep
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdViewBinder
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.CrackleInAppListener
import tech.jalvalor.core_sdk.core.CrackleInitializationInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

/**
 * Interface defining the contract for Supply-Side Platform (SSP) implementations.
 * This interface outlines the methods for handling ad requests and related operations
 * across various ad formats.
 */
@Keep
interface SSP {

    /**
     * Initializes the SSP.
     */
    fun init(
        context: Context,
        appKey: String,
        crackleInitializationInfo: CrackleInitializationInfo,
        onInitializationComplete: () -> Unit
    )

    /**
     * The name of the SSP.
     */
    val name: String

    /**
     * Loads an interstitial ad.
     */
    fun loadInterstitialAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        onComplete: () -> Unit,
        onError: (Double) -> Unit,
        adTTL: Double,
        ad: Any,
        priority: String,
        retries: Int,
        cacheData: Bundle,
        index: Int,
        adPartner: String
    )

    /**
     * Loads a rewarded ad.
     */
    fun loadRewardedAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onComplete: () -> Unit,
        onError: (Double) -> Unit,
        adTTL: Double,
        ad: Any,
        priority: String,
        retries: Int,
        cacheData: Bundle,
        index: Int,
        adPartner: String
    )

    /**
     * Loads a rewarded interstitial ad.
     */
    fun loadRewardedInterstitialAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onComplete: () -> Unit,
        onError: (Double) -> Unit,
        adTTL: Double,
        ad: Any,
        priority: String,
        retries: Int,
        cacheData: Bundle,
        index: Int,
        adPartner: String
    )

    /**
     * Loads a banner ad.
     */
    fun loadBannerAd(
        context: Context,
        adUnitId: String,
        adFormat: List<CrackleAdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onComplete: () -> Unit,
        onError: (Double) -> Unit,
        adTTL: Double,
        ad: Any,
        priority: String,
        retries: Int,
        viewCallback: () -> Unit,
        cacheData: Bundle,
        index: Int,
        isBidding: Boolean,
        adPartner: String
    )

    /**
     * Loads a native ad.
     */
    fun loadNativeAd(
        context: Context,
        adUnitId: String,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onComplete: () -> Unit,
        onError: (Double) -> Unit,
        adTTL: Double,
        ad: Any,
        priority: String,
        retries: Int,
        cacheData: Bundle,
        index: Int,
        adPartner: String
    )

    /**
     * Loads a unified ad that may use one of several ad formats.
     */
    fun loadUnifiedAd(
        context: Context,
        adUnitId: String,
        adFormat: List<CrackleAdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onComplete: () -> Unit,
        onError: (Double) -> Unit,
        adTTL: Double,
        ad: Any,
        priority: String,
        retries: Int,
        viewCallback: () -> Unit,
        cacheData: Bundle,
        index: Int,
        isBidding: Boolean,
        adPartner: String,
        viewKey: String
    )

    /**
     * Loads an app open ad.
     */
    fun loadAppOpenAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        onComplete: () -> Unit,
        onError: (Double) -> Unit,
        adTTL: Double,
        ad: Any,
        priority: String,
        retries: Int,
        cacheData: Bundle,
        index: Int,
        adPartner: String
    )

    /**
     * Displays a native ad, bound with the given [CrackleNativeAdViewBinder].
     *
     * @return A [ViewGroup] containing the native ad.
     */
    fun showNativeAd(
        context: Context,
        ad: CrackleNativeAd,
        crackleNativeAdViewBinder: CrackleNativeAdViewBinder
    ): ViewGroup

    /**
     * Displays a native ad in the given container.
     *
     * @return A [ViewGroup] containing the native ad.
     */
    fun showMaxNativeAd(
        context: Context,
        ad: CrackleNativeAd,
        mainView: View?,
        container: ViewGroup,
        mediaView: View?,
        clickableViews: List<View>
    ): ViewGroup

    /**
     * Displays an interstitial ad within the specified activity.
     */
    fun showInterstitialAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        onComplete: () -> Unit,
        onError: (Double) -> Unit
    )

    /**
     * Displays an app open ad within the specified activity.
     */
    fun showAppOpenAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        onComplete: () -> Unit,
        onError: (Double) -> Unit
    )

    /**
     * Displays a rewarded ad within the specified activity.
     */
    fun showRewardedAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onComplete: () -> Unit,
        onError: (Double) -> Unit
    )

    /**
     * Displays a rewarded interstitial ad within the specified activity.
     */
    fun showRewardedInterstitialAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onComplete: () -> Unit,
        onError: (Double) -> Unit
    )

    /**
     * Destroys a banner ad.
     */
    fun destroyBannerAd(any: Any)

    /**
     * Destroys a native ad.
     */
    fun destroyNativeAd(ad: CrackleNativeAd)

    /**
     * Determines if the SSP supports app open advertisements.
     *
     * @return true if app open ads are supported; false otherwise.
     */
    fun isAppOpenSupported(): Boolean

    /**
     * Determines if the SSP supports interstitial advertisements.
     *
     * @return true if interstitial ads are supported; false otherwise.
     */
    fun isInterstitialSupported(): Boolean

    /**
     * Determines if the SSP supports rewarded advertisements.
     *
     * @return true if rewarded ads are supported; false otherwise.
     */
    fun isRewardedSupported(): Boolean

    /**
     * Determines if the SSP supports rewarded interstitial advertisements.
     *
     * @return true if rewarded interstitial ads are supported; false otherwise.
     */
    fun isRewardedInterstitialSupported(): Boolean

    /**
     * Determines if the SSP can set the floor price for the ad.
     *
     * @return true if the floor price can be set; false otherwise.
     */
    fun canSetFloorPrice(): Boolean

    /**
     * Determines if the SSP supports ad caching functionality.
     *
     * @return true if caching is supported; false otherwise.
     */
    fun isCachingSupported(): Boolean

    /**
     * Determines if the SSP supports native advertisements.
     *
     * @return true if native ads are supported; false otherwise.
     */
    fun isNativeAdSupported(): Boolean

    /**
     * Checks if a banner ad is supported for the given ad format.
     *
     * @param adFormat The format of the ad to check.
     * @return true if the specified ad format is supported; false otherwise.
     */
    fun isBannerAdSupported(adFormat: CrackleAdFormat): Boolean

    /**
     * Determines if the SSP supports bidding functionality.
     *
     * @return true if bidding is supported; false otherwise.
     */
    fun isBidSupported(): Boolean

    /**
     * Checks if the SSP has a default ad unit.
     *
     * @return true if a default ad unit exists; false otherwise.
     */
    fun isDefaultAdUnitExists(): Boolean

    /**
     * Requests a bid for an ad.
     */
    fun getBid(
        context: Context,
        adUnitId: String,
        adFormat: CrackleAdFormat,
        floorPrice: Double,
        isTest: Boolean,
        adKey: String,
        crackleInAppListener: CrackleInAppListener
    )

    /**
     * Registers a web view with the SSP.
     *
     * @param webView The web view instance to register.
     */
    fun registerWebView(webView: WebView)
}
