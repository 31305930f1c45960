/*
 * Adapts the Google Mobile Ads SDK to the SSP interface. Each load call builds a coroutine object
 * from its arguments and launches it on the main thread in the process lifecycle scope, handing
 * this object to it. Each show call checks the ad's runtime type and posts a show runnable to the
 * activity's UI thread. Native ads are bound into NativeAdView containers here directly. initInfo
 * is shared state: until init runs, buildAdRequest uses a default CrackleInitializationInfo. Most
 * failures are swallowed with runCatching and become either an AdsError with code -1 or an empty
 * FrameLayout.
 */
package ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import kotlin.random.Random
import app.functions.NoArgFunction
import app.functions.OneArgFunction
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

/**
 * A single shared instance, so initInfo is process-wide: a later init call replaces the settings
 * for every request built after it.
 */
object AdManagerSsp : SSP {

    /**
     * toCrackleNativeAd stamps the same "3" into every wrapped native ad, so changing one without
     * the other makes the two names disagree.
     */
    override val name: String = "3"

    override fun isBidSupported(): Boolean = false

    override fun isDefaultAdUnitExists(): Boolean = true

    override fun canSetFloorPrice(): Boolean = true

    override fun isAppOpenSupported(): Boolean = true

    override fun isInterstitialSupported(): Boolean = true

    override fun isRewardedSupported(): Boolean = true

    override fun isRewardedInterstitialSupported(): Boolean = true

    override fun isNativeAdSupported(): Boolean = true

    override fun isCachingSupported(): Boolean = true

    /**
     * Holds a default CrackleInitializationInfo until init replaces it; buildAdRequest reads version, endpoint,
     * debug and nonPersonalizedAds from here.
     */
    var initInfo = CrackleInitializationInfo()

    override fun init(
        context: Context,
        appKey: String,
        crackleInitializationInfo: CrackleInitializationInfo,
        completionHandler: () -> Unit
    ) {
        // Stored before the launch, so requests built while the SDK is still initialising already
        // use the caller's version, endpoint, debug and consent values.
        initInfo = crackleInitializationInfo
        // Runs on the IO dispatcher in the process lifecycle scope, which belongs to no activity.
        // completionHandler is wrapped in NoArgFunction, and the initializer object is cast to a
        // suspend receiver lambda and invoked with this scope.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            (MobileAdsInitializer(context, crackleInitializationInfo, NoArgFunction { completionHandler() }, null) as suspend CoroutineScope.() -> Unit)(this)
        }
    }

    /**
     * Accepts every format. Formats that adSizesFor does not list fall back to a single
     * AdSize.BANNER.
     */
    override fun isBannerAdSupported(adFormat: CrackleAdFormat): Boolean = true

    override fun loadBannerAd(
        context: Context,
        adUnitId: String,
        adFormat: List<CrackleAdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onSuccess: () -> Unit,
        onError: (Double) -> Unit,
        cpm: Double,
        payload: Any,
        location: String,
        countryCount: Int,
        onAdClosed: () -> Unit,
        extraParameters: Bundle,
        attempt: Int,
        limitSdk: Boolean,
        trackId: String
    ) {
        // Loading is delegated to NativeOrBannerAdLoadCoroutine, run on the main thread. The error
        // wrapper requires its argument to be a Number and converts it, so an Int 0 reaches
        // onError as 0.0.
        ProcessLifecycleOwner.get().lifecycleScope.launch(
            Dispatchers.Main,
            block = NativeOrBannerAdLoadCoroutine(
                adFormat,
                this@AdManagerSsp,
                cpm,
                location,
                extraParameters,
                context,
                adUnitId,
                crackleAdViewAdListener,
                attempt,
                trackId,
                OneArgFunction { onError((it as Number).toDouble()) },
                NoArgFunction { onSuccess() },
                null
            ) as suspend CoroutineScope.() -> Unit
        )
    }

    override fun destroyBannerAd(any: Any) {
        // Cleanup is handed to AdCleanupContinuation on the main thread. This method returns
        // before that work runs.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
            AdCleanupContinuation(3, any).run()
        }
    }

    override fun loadInterstitialAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        onSuccess: () -> Unit,
        onError: (Double) -> Unit,
        cpm: Double,
        payload: Any,
        location: String,
        countryCount: Int,
        extraParameters: Bundle,
        attempt: Int,
        trackId: String
    ) {
        // Follows the same launch pattern as loadBannerAd, with InterstitialLoader doing the work
        // and the same Number-to-Double error wrapper.
        ProcessLifecycleOwner.get().lifecycleScope.launch(
            Dispatchers.Main,
            block = InterstitialLoader(
                cpm,
                attempt,
                context,
                extraParameters,
                adUnitId,
                location,
                trackId,
                null,
                OneArgFunction { onError((it as Number).toDouble()) },
                crackleAdListener,
                this@AdManagerSsp
            ) as suspend CoroutineScope.() -> Unit
        )
    }

    override fun showInterstitialAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        onSuccess: () -> Unit,
        onError: (Double) -> Unit
    ) {
        runCatching {
            // require throws IllegalArgumentException when ad is not an AdManagerInterstitialAd.
            // That exception, or any failure while posting, is reported as onAdFailedToShow with
            // the -1 internal error.
            require(ad is AdManagerInterstitialAd)
            // runOnUiThread runs the runnable at once when already on the UI thread, so its
            // exceptions are caught by this runCatching too. Called from another thread, the
            // runnable is only queued, and exceptions it throws later escape this block.
            activity.runOnUiThread(
                FullScreenShowRunnable(ad, activity, crackleAdListener, onSuccess, 1)
            )
        }.onFailure {
            crackleAdListener.onAdFailedToShow(internalError())
        }
    }

    override fun loadRewardedAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onSuccess: () -> Unit,
        onError: (Double) -> Unit,
        cpm: Double,
        payload: Any,
        location: String,
        countryCount: Int,
        extraParameters: Bundle,
        attempt: Int,
        trackId: String
    ) {
        // Same pattern with RewardedAdLoadCoroutine. Here the error callback is a plain lambda
        // rather than OneArgFunction, with the same Number cast.
        ProcessLifecycleOwner.get().lifecycleScope.launch(
            Dispatchers.Main,
            block = RewardedAdLoadCoroutine(
                cpm,
                attempt,
                context,
                extraParameters,
                adUnitId,
                location,
                trackId,
                null,
                { price: Any? -> onError((price as Number).toDouble()) },
                crackleAdListener,
                this@AdManagerSsp
            ) as suspend CoroutineScope.() -> Unit
        )
    }

    override fun showRewardedAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onSuccess: () -> Unit,
        onError: (Double) -> Unit
    ) {
        runCatching {
            // Only a RewardedAd passes. A RewardedInterstitialAd handed in here fails the check
            // and is reported as a show failure.
            require(ad is RewardedAd)
            activity.runOnUiThread(
                RewardedShowRunnable(ad, activity, crackleAdListener, onSuccess, crackleUserRewardListener, 0)
            )
        }.onFailure {
            crackleAdListener.onAdFailedToShow(internalError())
        }
    }

    override fun loadRewardedInterstitialAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onSuccess: () -> Unit,
        onError: (Double) -> Unit,
        cpm: Double,
        payload: Any,
        location: String,
        countryCount: Int,
        extraParameters: Bundle,
        attempt: Int,
        trackId: String
    ) {
        // Same pattern with RewardedInterstitialAdLoadCoroutine and the same lambda-based error
        // conversion.
        ProcessLifecycleOwner.get().lifecycleScope.launch(
            Dispatchers.Main,
            block = RewardedInterstitialAdLoadCoroutine(
                cpm,
                attempt,
                context,
                extraParameters,
                adUnitId,
                location,
                trackId,
                null,
                { price: Any? -> onError((price as Number).toDouble()) },
                crackleAdListener,
                this@AdManagerSsp
            ) as suspend CoroutineScope.() -> Unit
        )
    }

    override fun showRewardedInterstitialAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onSuccess: () -> Unit,
        onError: (Double) -> Unit
    ) {
        runCatching {
            // Both rewarded kinds share RewardedShowRunnable and differ only in the required type
            // and the trailing argument.
            require(ad is RewardedInterstitialAd)
            activity.runOnUiThread(
                RewardedShowRunnable(ad, activity, crackleAdListener, onSuccess, crackleUserRewardListener, 1)
            )
        }.onFailure {
            crackleAdListener.onAdFailedToShow(internalError())
        }
    }

    override fun loadNativeAd(
        context: Context,
        adUnitId: String,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onSuccess: () -> Unit,
        onError: (Double) -> Unit,
        cpm: Double,
        payload: Any,
        location: String,
        countryCount: Int,
        extraParameters: Bundle,
        attempt: Int,
        trackId: String
    ) {
        // onSuccess is passed straight through rather than wrapped in NoArgFunction. The price
        // conversion matches the other loaders.
        ProcessLifecycleOwner.get().lifecycleScope.launch(
            Dispatchers.Main,
            block = NativeAdLoadCoroutine(
                context,
                adUnitId,
                this@AdManagerSsp,
                cpm,
                location,
                extraParameters,
                crackleAdViewAdListener,
                attempt,
                trackId,
                { price: Any? -> onError((price as Number).toDouble()) },
                onSuccess,
                null
            ) as suspend CoroutineScope.() -> Unit
        )
    }

    override fun showNativeAd(
        context: Context,
        ad: CrackleNativeAd,
        crackleNativeAdViewBinder: CrackleNativeAdViewBinder
    ): ViewGroup {
        runCatching {
            // Only a wrapped NativeAd is bound. Any other wrapped object skips straight to the
            // empty FrameLayout at the end.
            val nativeAd = ad.ad
            if (nativeAd is NativeAd) {
                val nativeAdView = NativeAdView(context)
                // Created up front, but attached only when the binder has a media slot and the ad
                // has media content.
                val mediaView = MediaView(context)
                // Inflated with no parent, so the layout root's own layout params are dropped.
                // rootView later becomes the only child of nativeAdView.
                val rootView = LayoutInflater.from(context).inflate(
                    crackleNativeAdViewBinder.layoutResourceId,
                    null
                )

                // Bind asset views respectively
                runCatching {
                    // Each asset sits in its own runCatching. An id of -1 means the binder has no
                    // such view. A missing view makes !! throw, and a view of the wrong type fails
                    // the cast. In every case only that asset is skipped and the rest still bind.
                    if (crackleNativeAdViewBinder.headlineTextViewId != -1) {
                        val headlineTextView =
                            rootView.findViewById<TextView>(crackleNativeAdViewBinder.headlineTextViewId)!!
                        if (nativeAd.headline != null) {
                            headlineTextView.text = nativeAd.headline
                            nativeAdView.headlineView = headlineTextView
                        } else {
                            // INVISIBLE rather than GONE keeps the view's space, so the template
                            // does not reflow when an asset is absent.
                            headlineTextView.visibility = View.INVISIBLE
                        }
                    }
                }

                runCatching {
                    if (crackleNativeAdViewBinder.callToActionButtonId != -1) {
                        val callToActionView =
                            rootView.findViewById<View>(crackleNativeAdViewBinder.callToActionButtonId)!!
                        when {
                            // Button extends TextView, so a Button takes the second branch and
                            // receives the text. Other view kinds are only registered as the
                            // clickable call to action.
                            callToActionView !is TextView && nativeAd.callToAction != null -> {
                                nativeAdView.callToActionView = callToActionView
                            }
                            callToActionView is TextView && nativeAd.callToAction != null -> {
                                callToActionView.text = nativeAd.callToAction
                                nativeAdView.callToActionView = callToActionView
                            }
                            else -> callToActionView.visibility = View.INVISIBLE
                        }
                    }
                }

                runCatching {
                    if (crackleNativeAdViewBinder.mediaContentViewGroupId != -1) {
                        val mediaContentViewGroup =
                            rootView.findViewById<ViewGroup>(crackleNativeAdViewBinder.mediaContentViewGroupId)!!
                        // With media present, mediaView is appended after the slot's existing
                        // children rather than replacing them.
                        if (nativeAd.mediaContent != null) {
                            mediaView.mediaContent = nativeAd.mediaContent
                            mediaContentViewGroup?.addView(mediaView)
                            nativeAdView.mediaView = mediaView
                        } else {
                            mediaContentViewGroup.visibility = View.INVISIBLE
                        }
                    }
                }

                runCatching {
                    if (crackleNativeAdViewBinder.bodyTextViewId != -1) {
                        val bodyTextView =
                            rootView.findViewById<TextView>(crackleNativeAdViewBinder.bodyTextViewId)!!
                        if (nativeAd.body != null) {
                            bodyTextView.text = nativeAd.body
                            nativeAdView.bodyView = bodyTextView
                        } else {
                            bodyTextView.visibility = View.INVISIBLE
                        }
                    }
                }

                runCatching {
                    if (crackleNativeAdViewBinder.iconImageViewId != -1) {
                        val iconImageView =
                            rootView.findViewById<ImageView>(crackleNativeAdViewBinder.iconImageViewId)!!
                        if (nativeAd.icon != null) {
                            // Only the drawable is used. An icon without a drawable clears the
                            // ImageView, but the view is still registered.
                            iconImageView.setImageDrawable(nativeAd.icon?.drawable)
                            nativeAdView.iconView = iconImageView
                        } else
                            iconImageView.visibility = View.INVISIBLE
                    }
                }

                runCatching {
                    // Because of the null check here, an ad without a rating leaves the slot
                    // exactly as the layout defines it instead of hiding it.
                    if (crackleNativeAdViewBinder.starRatingContentViewGroupId != -1 &&
                        nativeAd.starRating != null
                    ) {
                        val starRatingContentViewGroup =
                            rootView.findViewById<ViewGroup>(crackleNativeAdViewBinder.starRatingContentViewGroupId)!!
                        val starRatingValue = nativeAd.starRating
                        if (starRatingValue != null) {
                            val rating = starRatingValue.toFloat()
                            // Ratings of 4.0 or below hide the slot. For example, 4.0 is hidden,
                            // while 4.5 shows a five-star RatingBar filled to 4.5. The container
                            // group, not the RatingBar, is registered as starRatingView.
                            if (rating <= 4.0F) {
                                starRatingContentViewGroup.visibility = View.INVISIBLE
                            } else {
                                starRatingContentViewGroup.visibility = View.VISIBLE
                                val starRatingView = RatingBar(context).apply {
                                    numStars = 5
                                    this.rating = rating
                                }
                                starRatingContentViewGroup.addView(starRatingView)
                                nativeAdView.starRatingView = starRatingContentViewGroup
                            }
                        } else {
                            starRatingContentViewGroup.visibility = View.INVISIBLE
                        }
                    }
                }

                runCatching {
                    if (crackleNativeAdViewBinder.advertiserTextViewId != -1) {
                        val advertiserTextView =
                            rootView.findViewById<TextView>(crackleNativeAdViewBinder.advertiserTextViewId)!!
                        when {
                            // The store takes precedence: an ad with both a non-empty store and an
                            // advertiser shows only the store, registered as storeView. Empty
                            // strings count as missing.
                            !nativeAd.store.isNullOrEmpty() -> {
                                advertiserTextView.text = nativeAd.store
                                nativeAdView.storeView = advertiserTextView
                            }

                            !nativeAd.advertiser.isNullOrEmpty() -> {
                                advertiserTextView.text = nativeAd.advertiser
                                nativeAdView.advertiserView = advertiserTextView
                            }

                            else -> {
                                advertiserTextView.visibility = View.INVISIBLE
                            }
                        }
                    }
                }
                // setNativeAd runs after every asset view is assigned, while those views still sit
                // inside rootView. removeAllViews then guarantees rootView is the container's only
                // child.
                nativeAdView.setNativeAd(nativeAd)
                nativeAdView.removeAllViews()
                nativeAdView.addView(rootView)
                return nativeAdView
            }
        }
        // Reached when ad.ad is not a NativeAd or when something outside the per-asset blocks
        // throws. Callers get an empty container instead of an exception.
        return FrameLayout(context)
    }

    override fun showMaxNativeAd(
        context: Context,
        ad: CrackleNativeAd,
        adLayoutView: View?,
        container: ViewGroup,
        mediaContentView: View?,
        clickableViews: List<View>
    ): ViewGroup {
        runCatching {
            val nativeAd = ad.ad
            if (nativeAd is NativeAd) {
                // Built with the container's context, while the fallback at the end uses the
                // passed context.
                val nativeAdView = NativeAdView(container.context)
                var isFrameOrRelativeParent = true
                // Works in two modes. With a prepared layout, views are assigned by position.
                // Without one, they are assigned by tag, and nativeAdView then takes the media
                // view's place in its former parent.
                if (adLayoutView != null) {
                    // Clickable views come in a fixed order: icon, headline, advertiser, body, call to action
                    nativeAdView.addView(adLayoutView)
                    // With fewer than five clickable views this throws IndexOutOfBoundsException,
                    // which discards this nativeAdView; the caller gets the empty FrameLayout.
                    nativeAdView.iconView = clickableViews[0]
                    nativeAdView.headlineView = clickableViews[1]
                    nativeAdView.advertiserView = clickableViews[2]
                    nativeAdView.bodyView = clickableViews[3]
                    nativeAdView.callToActionView = clickableViews[4]
                    // Any other media view type, or null, leaves both mediaView and imageView
                    // unregistered.
                    if (mediaContentView is MediaView) {
                        nativeAdView.mediaView = mediaContentView
                    } else if (mediaContentView is ImageView) {
                        nativeAdView.imageView = mediaContentView
                    }
                    nativeAdView.setNativeAd(nativeAd)
                } else {
                    // Each clickable view carries its asset kind as an Int tag
                    for (clickableView in clickableViews) {
                        // Untagged views are skipped. A tag that is not an Int fails the cast and
                        // the whole call falls back to an empty FrameLayout. Int tags other than
                        // 1, 3, 4, 5 and 8 are ignored.
                        val tag = clickableView.tag ?: continue
                        when (tag as Int) {
                            1 -> nativeAdView.headlineView = clickableView
                            8 -> nativeAdView.advertiserView = clickableView
                            3 -> nativeAdView.iconView = clickableView
                            4 -> nativeAdView.bodyView = clickableView
                            5 -> nativeAdView.callToActionView = clickableView
                        }
                    }
                    var contentView = mediaContentView
                    // The steps below run only when the media view currently sits in a ViewGroup.
                    // Otherwise nativeAdView is returned with its clickable views assigned, but
                    // with no setNativeAd call and no parent.
                    if (contentView != null && contentView.parent != null && contentView.parent is ViewGroup) {
                        val parent = contentView.parent as ViewGroup
                        // Detached first because a view can have only one parent. It is re-added
                        // inside nativeAdView, which then goes into this same parent.
                        parent.removeView(contentView)
                        if (parent !is RelativeLayout && parent !is FrameLayout) {
                            isFrameOrRelativeParent = false
                        }
                        // Applies only for a parent that is neither FrameLayout nor RelativeLayout
                        // and a MediaView whose current content has video. The MediaView is given
                        // the ad's media content, and a new VideoContainerView is added to
                        // nativeAdView in its place.
                        if (!isFrameOrRelativeParent && contentView is MediaView) {
                            val mediaContent = contentView.mediaContent
                            if (mediaContent != null && mediaContent.hasVideoContent()) {
                                val videoContainerView = VideoContainerView(container.context)
                                contentView.mediaContent = nativeAd.mediaContent
                                contentView = videoContainerView
                            }
                        }
                        nativeAdView.addView(
                            contentView,
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        )
                        // Registration follows the type of the view actually added, so after the
                        // swap above it depends on what VideoContainerView is.
                        if (contentView is MediaView) {
                            nativeAdView.mediaView = contentView
                        } else if (contentView is ImageView) {
                            nativeAdView.imageView = contentView
                        }
                        nativeAdView.setNativeAd(nativeAd)
                        val params = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        // FrameLayout and RelativeLayout parents take the MATCH_PARENT params
                        // directly. For other parents, nativeAdView is measured and laid out at
                        // the parent's current size first (for example 1080 by 600 pixels), then
                        // added with default params.
                        if (isFrameOrRelativeParent) {
                            parent.addView(nativeAdView, params)
                        } else {
                            nativeAdView.measure(
                                View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.EXACTLY)
                            )
                            nativeAdView.layout(0, 0, parent.width, parent.height)
                            parent.addView(nativeAdView)
                        }
                    }
                }
                return nativeAdView
            }
        }
        return FrameLayout(context)
    }

    override fun destroyNativeAd(ad: CrackleNativeAd) {
        // Any other wrapped type is ignored and exceptions are swallowed, so this method itself
        // never throws.
        runCatching {
            val nativeAd = ad.ad
            if (nativeAd is NativeAd) {
                nativeAd.destroy()
            }
        }
    }

    override fun loadAppOpenAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        onSuccess: () -> Unit,
        onError: (Double) -> Unit,
        cpm: Double,
        payload: Any,
        location: String,
        countryCount: Int,
        extraParameters: Bundle,
        attempt: Int,
        trackId: String
    ) {
        // Same pattern as loadInterstitialAd, with AppOpenLoader doing the work.
        ProcessLifecycleOwner.get().lifecycleScope.launch(
            Dispatchers.Main,
            block = AppOpenLoader(
                cpm,
                attempt,
                context,
                extraParameters,
                adUnitId,
                location,
                trackId,
                null,
                OneArgFunction { onError((it as Number).toDouble()) },
                crackleAdListener,
                this@AdManagerSsp
            ) as suspend CoroutineScope.() -> Unit
        )
    }

    override fun showAppOpenAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        onSuccess: () -> Unit,
        onError: (Double) -> Unit
    ) {
        runCatching {
            // App open and interstitial share FullScreenShowRunnable and differ only in the
            // required type and the trailing argument.
            require(ad is AppOpenAd)
            activity.runOnUiThread(
                FullScreenShowRunnable(ad, activity, crackleAdListener, onSuccess, 0)
            )
        }.onFailure {
            crackleAdListener.onAdFailedToShow(internalError())
        }
    }

    override fun registerWebView(webView: WebView) {
        // Hands the WebView unchanged to the SDK's MobileAds.registerWebView.
        MobileAds.registerWebView(webView)
    }

    override fun loadUnifiedAd(
        context: Context,
        adUnitId: String,
        adFormat: List<CrackleAdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onSuccess: () -> Unit,
        onError: (Double) -> Unit,
        cpm: Double,
        payload: Any,
        location: String,
        countryCount: Int,
        onAdClosed: () -> Unit,
        extraParameters: Bundle,
        attempt: Int,
        limitSdk: Boolean,
        trackId: String,
        placement: String
    ) {
        // Takes the same argument order as loadBannerAd, handed to NativeAdLoadTask instead.
        ProcessLifecycleOwner.get().lifecycleScope.launch(
            Dispatchers.Main,
            block = NativeAdLoadTask(
                adFormat,
                this@AdManagerSsp,
                cpm,
                location,
                extraParameters,
                context,
                adUnitId,
                crackleAdViewAdListener,
                attempt,
                trackId,
                OneArgFunction { onError((it as Number).toDouble()) },
                NoArgFunction { onSuccess() },
                null
            ) as suspend CoroutineScope.() -> Unit
        )
    }

    override fun getBid(
        context: Context,
        adUnitId: String,
        adFormat: CrackleAdFormat,
        cpm: Double,
        limitSdk: Boolean,
        trackId: String,
        crackleInAppListener: CrackleInAppListener
    ) {

    }

    /**
     * Lists the candidate sizes for a format. For example, LargeBanner yields LARGE_BANNER, BANNER
     * and 300x50. Custom formats use their own width and height. Adaptive formats compute an
     * anchored adaptive size for the format's width in the current orientation, which is why the
     * context is needed.
     */
    private fun adSizesFor(adFormat: CrackleAdFormat, context: Context): List<AdSize> =
        when (adFormat) {
            is CrackleAdFormat.Banner2,
            is CrackleAdFormat.Unified -> listOf(AdSize.BANNER, AdSize(300, 50))

            is CrackleAdFormat.LargeBanner,
            is CrackleAdFormat.LargeUnified -> listOf(
                AdSize.LARGE_BANNER,
                AdSize.BANNER,
                AdSize(300, 50)
            )

            // This pair and the next are matched by equality rather than by type, unlike the is
            // branches around them.
            CrackleAdFormat.RB,
            CrackleAdFormat.RU -> listOf(
                AdSize.MEDIUM_RECTANGLE,
                AdSize.BANNER,
                AdSize.LARGE_BANNER,
                AdSize(300, 50),
                AdSize(300, 100)
            )

            CrackleAdFormat.LeB,
            CrackleAdFormat.LeU -> listOf(AdSize.LEADERBOARD)

            is CrackleAdFormat.CustomBanner -> listOf(AdSize(adFormat.width, adFormat.height))

            is CrackleAdFormat.CustomUnified -> listOf(AdSize(adFormat.width, adFormat.height))

            is CrackleAdFormat.AdaptiveBanner -> listOf(
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adFormat.width)
            )

            is CrackleAdFormat.AdaptiveUnified -> listOf(
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adFormat.width)
            )

            else -> listOf(AdSize.BANNER)
        }

    /** The forms the Java loaders call. */
    @JvmStatic
    fun internalError(ssp: AdManagerSsp): AdsError = ssp.internalError()

    /**
     * Same result as the private overload, reachable statically with the instance passed as the
     * first argument.
     */
    @JvmStatic
    fun adSizesFor(ssp: AdManagerSsp, adFormat: CrackleAdFormat, context: Context): List<AdSize> = ssp.adSizesFor(adFormat, context)

    /**
     * Creates a new AdsError with code -1 and message "Internal Error" on each call. Every show
     * failure in this object reports this value.
     */
    private fun internalError(): AdsError =
        AdsError(
            -1,
            "Internal Error"
        )

    /**
     * Multiplies by the density and adds 0.5 before truncating, which rounds positive results to
     * the nearest pixel. For example, 10 at density 2.75 gives 27.5 + 0.5 = 28.
     */
    fun dpToPx(context: Context, value: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (value * scale + 0.5f).toInt()
    }

    /**
     * Creates a fresh MediaView per call carrying the ad's media content. Only the first image's
     * URI and drawable are copied, both null when the ad has no images. isVideoContent is null,
     * not false, when the ad has no media content.
     */
    fun toCrackleNativeAd(ad: NativeAd, context: Context): CrackleNativeAd {
        val mediaView = MediaView(context).also { view ->
            view.mediaContent = ad.mediaContent
        }
        return CrackleNativeAd(
            ad = ad,
            name = "3",
            headline = ad.headline,
            body = ad.body,
            callToAction = ad.callToAction,
            starRating = ad.starRating,
            store = ad.store,
            advertiser = ad.advertiser,
            iconUri = ad.icon?.uri,
            iconDrawable = ad.icon?.drawable,
            mainImageUri = ad.images.firstOrNull()?.uri,
            mainImageDrawable = ad.images.firstOrNull()?.drawable,
            media = mediaView,
            isVideoContent = ad.mediaContent?.hasVideoContent()
        )
    }

    /**
     * Builds the request in three independent runCatching sections: targeting keys, content URL,
     * then network extras. A failure in one drops only the rest of that section.
     */
    fun buildAdRequest(
        cpm: Double,
        location: String,
        extraParameters: Bundle,
        mediaPosition: String
    ): AdManagerAdRequest {
        val builder = AdManagerAdRequest.Builder()

        runCatching {
            // Shifts the cpm to hundredths and subtracts a tiny amount so floating-point excess
            // does not round up. For example, 1.1 * 100 is 110.00000000000001, which would ceil to
            // 111, but ends at 110 here. A cpm of 0 ceils to 0 and no "ct" key is sent.
            val adjustedCpm = (cpm * 100) - 0.000000001
            val ceiledCpm = Math.ceil(adjustedCpm).toInt()
            if (ceiledCpm != 0) {
                builder.addCustomTargeting("ct", ceiledCpm.toString())
            }
            // If this throws, the extras, "uid" and "rn" keys that follow in the section are
            // skipped, while "ct" stays.
            builder.addCustomTargeting("v", initInfo.version)
            // Only String values are copied. Bundle.getString returns null for other types, so
            // those keys are left out.
            extraParameters.keySet().forEach { key ->
                extraParameters.getString(key)?.let { value ->
                    builder.addCustomTargeting(key, value)
                }
            }
            // Derived from the endpoint's hash, so every request for the same endpoint carries the
            // same value, normally between 1 and 100.
            val num = Math.abs(initInfo.endpoint.hashCode()) % 100 + 1
            builder.addCustomTargeting("uid", num.toString())
            // nextInt excludes its upper bound, so this yields 1 to 100 inclusive, drawn afresh
            // for each request.
            val randomRn = Random.nextInt(1, 101)
            builder.addCustomTargeting("rn", randomRn.toString())
        }
        // Attempt setting content url
        runCatching {
            // An empty location leaves the content URL unset. If the SDK rejects the string, only
            // this step is skipped.
            if (location.isNotEmpty())
                builder.setContentUrl(location)
        }
        runCatching {
            val extras = Bundle()
            // Not set at all in debug mode. Otherwise it is "1" only when consent is exactly
            // false, and "0" for true or null.
            if (!initInfo.debug) {
                extras.putString(
                    "npa",
                    if (initInfo.consent == false) "1" else "0",
                )
            }
            if (mediaPosition.isNotEmpty()) {
                // The caller's position string is passed through as-is. An empty string adds
                // nothing.
                extras.putString("collapsible", mediaPosition)
            }
            // The extras bundle is attached even when it is empty.
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }
        return builder.build()
    }
}
