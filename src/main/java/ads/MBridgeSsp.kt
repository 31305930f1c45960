/*
 * Connects the MBridge SDK to the SSP contract through one shared object. init queues each
 * caller's callback and starts SDK setup only once. getBid and the load methods each launch a
 * loader object on the process-wide lifecycle scope, passing it the request data, callbacks
 * wrapped to turn a Number error into a Double, and this adapter. The show methods attach
 * listeners to the loaded MBridge handler and call showFromBid; native ads are instead rendered by
 * filling the caller's layout from a Campaign. Atomic flags in LoadState mark interstitial,
 * rewarded and app-open requests as in progress, and the isXxxSupported checks read those flags.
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
import android.widget.TextView

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.mbridge.msdk.nativex.view.MBMediaView
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.MBBidNativeHandler
import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.mbridge.msdk.widget.MBAdChoice

import app.functions.NoArgFunction
import app.functions.OneArgFunction
import listeners.RewardListeners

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
 * Being a Kotlin object, the adapter is a single instance for the process, so every request shares
 * the same LoadState flags and init callback list.
 */
object MBridgeSsp : SSP {

    /**
     * Each caller's onInitialized is added to LoadState.initCallbacks. Only the call that finds
     * initStarted false launches MBridgeSdkInitializer on the IO dispatcher; later calls only add
     * their callback.
     */
    override fun init(context: Context, appKey: String, crackleInitializationInfo: CrackleInitializationInfo, onInitialized: () -> Unit) {
        LoadState.initCallbacks.add(onInitialized)
        // The flag is set before the launch, so a later init call skips the launch and does not
        // start a second setup.
        if (!LoadState.initStarted.get()) {
            LoadState.initStarted.set(true)
            ProcessLifecycleOwner.get().lifecycleScope.launch(
                Dispatchers.IO,
                block = MBridgeSdkInitializer(context, crackleInitializationInfo)
            )
        }
    }

    /**
     * These are fixed capability answers: bidding and caching are supported, while there is no
     * default ad unit and no floor price can be set.
     */
    override fun isBidSupported() = true

    override fun isCachingSupported() = true

    override fun isDefaultAdUnitExists() = false

    override fun canSetFloorPrice() = false

    /**
     * This accepts the ten banner and unified size variants that getBannerSize maps by name. Any
     * other format, such as Native or a full-screen format, yields false.
     */
    override fun isBannerAdSupported(adFormat: CrackleAdFormat) = adFormat is CrackleAdFormat.Banner2 ||
            adFormat is CrackleAdFormat.Unified ||
            adFormat is CrackleAdFormat.LargeBanner ||
            adFormat is CrackleAdFormat.LargeUnified ||
            adFormat is CrackleAdFormat.CustomBanner ||
            adFormat is CrackleAdFormat.CustomUnified ||
            adFormat is CrackleAdFormat.LeaderboardBanner ||
            adFormat is CrackleAdFormat.LeaderboardUnified ||
            adFormat is CrackleAdFormat.RectangleBanner ||
            adFormat is CrackleAdFormat.RectangleUnified

    /**
     * The full-screen checks return false while their LoadState flag is set. That lasts from
     * getBid with that format until the flag is cleared, which this file does only when showing
     * fails, so a second request for the same format is refused in the meantime.
     */
    override fun isInterstitialSupported() = !LoadState.interstitialActive.get()

    /**
     * This agrees with loadRewardedInterstitialAd and showRewardedInterstitialAd, whose bodies do
     * nothing.
     */
    override fun isRewardedInterstitialSupported() = false

    override fun isNativeAdSupported() = true

    override fun isRewardedSupported() = !LoadState.rewardedActive.get()

    override fun isAppOpenSupported() = !LoadState.appOpenActive.get()

    override val name = "5"

    override fun registerWebView(webView: WebView) {
        // intentionally left blank
    }

    /**
     * getBid runs BannerBidCoroutine on the main thread with every format passed in, not only
     * banners. The caller gets results through crackleInAppListener, which is handed to that
     * coroutine.
     */
    override fun getBid(
        context: Context,
        adUnitId: String,
        adFormat: CrackleAdFormat,
        price: Double,
        useDefault: Boolean,
        sessionId: String,
        crackleInAppListener: CrackleInAppListener
    ) {
        // The flag is set synchronously on the caller's thread, so the matching isXxxSupported
        // check returns false even before the coroutine starts. Banner, native and unified formats
        // leave every flag untouched.
        setFormatActive(adFormat, true)
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
            BannerBidCoroutine(
                adUnitId, price, adFormat, useDefault, this@MBridgeSsp, crackleInAppListener, sessionId, context
            ).run()
        }
    }

    /**
     * When useDefault is true the requested formats are ignored and Banner2 is used, which
     * getBannerSize maps to 320x50. Otherwise only adFormat[0] is used, so an empty list throws
     * IndexOutOfBoundsException on the caller's thread before anything is launched.
     */
    override fun loadBannerAd(
        context: Context,
        adUnitId: String,
        adFormat: List<CrackleAdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onLoaded: () -> Unit,
        onError: (Double) -> Unit,
        price: Double,
        mdsAdData: Any,
        jsonAdData: String,
        cacheKey: Int,
        onDismissed: () -> Unit,
        params: Bundle,
        timeout: Int,
        useDefault: Boolean,
        sessionId: String,
    ) {
        val selectedFormat = if (useDefault) CrackleAdFormat.Banner2() else adFormat[0]
        // BannerLoader itself is the coroutine body. The error value it passes back must be a
        // Number, which is converted to the Double that onError expects; for example an Int 3
        // becomes 3.0.
        ProcessLifecycleOwner.get().lifecycleScope.launch(
            Dispatchers.Main,
            block = BannerLoader(
                price,
                timeout,
                context,
                mdsAdData,
                adUnitId,
                sessionId,
                null,
                NoArgFunction { onLoaded() },
                OneArgFunction { onError((it as Number).toDouble()) },
                selectedFormat,
                crackleAdViewAdListener,
                this@MBridgeSsp
            ) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * This follows the banner launch pattern with BidInterstitialLoader. The error callback here
     * is a plain Kotlin lambda rather than a OneArgFunction, doing the same Number-to-Double
     * conversion.
     */
    override fun loadInterstitialAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        onLoaded: () -> Unit,
        onError: (Double) -> Unit,
        price: Double,
        mdsAdData: Any,
        jsonAdData: String,
        cacheKey: Int,
        params: Bundle,
        timeout: Int,
        sessionId: String,
    ) {
        ProcessLifecycleOwner.get().lifecycleScope.launch(
            Dispatchers.Main,
            block = BidInterstitialLoader(
                price,
                timeout,
                context,
                mdsAdData,
                adUnitId,
                sessionId,
                null,
                { value: Any? -> onError((value as Number).toDouble()) },
                crackleAdListener,
                this@MBridgeSsp
            ) as suspend CoroutineScope.() -> Unit
        )
    }

    override fun loadRewardedInterstitialAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onLoaded: () -> Unit,
        onError: (Double) -> Unit,
        price: Double,
        mdsAdData: Any,
        jsonAdData: String,
        cacheKey: Int,
        params: Bundle,
        timeout: Int,
        sessionId: String,
    ) {
        // rewarded interstitial is not supported
    }

    /**
     * This mirrors loadInterstitialAd with BidRewardVideoLoader. The user reward listener is not
     * given to the loader; showRewardedAd attaches it when the ad is shown.
     */
    override fun loadRewardedAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onLoaded: () -> Unit,
        onError: (Double) -> Unit,
        price: Double,
        mdsAdData: Any,
        jsonAdData: String,
        cacheKey: Int,
        params: Bundle,
        timeout: Int,
        sessionId: String,
    ) {
        ProcessLifecycleOwner.get().lifecycleScope.launch(
            Dispatchers.Main,
            block = BidRewardVideoLoader(
                price,
                timeout,
                context,
                mdsAdData,
                adUnitId,
                sessionId,
                null,
                { value: Any? -> onError((value as Number).toDouble()) },
                crackleAdListener,
                this@MBridgeSsp
            ) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * The app-open load runs SplashLoader, with the error converted through a OneArgFunction as
     * for banners.
     */
    override fun loadAppOpenAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        onLoaded: () -> Unit,
        onError: (Double) -> Unit,
        price: Double,
        mdsAdData: Any,
        jsonAdData: String,
        cacheKey: Int,
        params: Bundle,
        timeout: Int,
        sessionId: String,
    ) {
        ProcessLifecycleOwner.get().lifecycleScope.launch(
            Dispatchers.Main,
            block = SplashLoader(
                price,
                timeout,
                context,
                mdsAdData,
                adUnitId,
                sessionId,
                null,
                OneArgFunction { onError((it as Number).toDouble()) },
                crackleAdListener,
                this@MBridgeSsp
            ) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * The format is always Native. onLoaded goes to BidNativeLoader as a Kotlin function, whereas
     * the banner paths wrap it in NoArgFunction.
     */
    override fun loadNativeAd(
        context: Context,
        adUnitId: String,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onLoaded: () -> Unit,
        onError: (Double) -> Unit,
        price: Double,
        mdsAdData: Any,
        jsonAdData: String,
        cacheKey: Int,
        params: Bundle,
        timeout: Int,
        sessionId: String,
    ) {
        val selectedFormat = CrackleAdFormat.Native
        ProcessLifecycleOwner.get().lifecycleScope.launch(
            Dispatchers.Main,
            block = BidNativeLoader(
                price,
                timeout,
                context,
                mdsAdData,
                adUnitId,
                sessionId,
                null,
                onLoaded,
                { value: Any? -> onError((value as Number).toDouble()) },
                selectedFormat,
                crackleAdViewAdListener,
                this@MBridgeSsp
            ) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * A non-empty secondaryAdUnitId turns the request into a native load on that secondary unit,
     * using adFormat[0] and ignoring useDefault. For example, secondaryAdUnitId "x" with
     * useDefault true still runs BidNativeLoader on "x". An empty secondaryAdUnitId gives a banner
     * load on adUnitId.
     */
    override fun loadUnifiedAd(
        context: Context,
        adUnitId: String,
        adFormat: List<CrackleAdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onLoaded: () -> Unit,
        onError: (Double) -> Unit,
        price: Double,
        mdsAdData: Any,
        jsonAdData: String,
        cacheKey: Int,
        onDismissed: () -> Unit,
        params: Bundle,
        timeout: Int,
        useDefault: Boolean,
        sessionId: String,
        secondaryAdUnitId: String
    ) {
        if (secondaryAdUnitId.isNotEmpty()) {
            // On this path adFormat must also be non-empty, because only its first entry is read.
            val selectedFormat = adFormat[0]
            ProcessLifecycleOwner.get().lifecycleScope.launch(
                Dispatchers.Main,
                block = BidNativeLoader(
                    price,
                    timeout,
                    context,
                    mdsAdData,
                    secondaryAdUnitId,
                    sessionId,
                    null,
                    onLoaded,
                    { value: Any? -> onError((value as Number).toDouble()) },
                    selectedFormat,
                    crackleAdViewAdListener,
                    this@MBridgeSsp
                ) as suspend CoroutineScope.() -> Unit
            )
        } else {
            // The default for unified requests is CrackleAdFormat.Unified, which getBannerSize maps to
            // the same 320x50 size as Banner2.
            val selectedFormat = if (useDefault) CrackleAdFormat.Unified() else adFormat[0]
            ProcessLifecycleOwner.get().lifecycleScope.launch(
                Dispatchers.Main,
                block = BannerLoader(
                    price,
                    timeout,
                    context,
                    mdsAdData,
                    adUnitId,
                    sessionId,
                    null,
                    NoArgFunction { onLoaded() },
                    OneArgFunction { onError((it as Number).toDouble()) },
                    selectedFormat,
                    crackleAdViewAdListener,
                    this@MBridgeSsp
                ) as suspend CoroutineScope.() -> Unit
            )
        }
    }

    /**
     * Only an MBBidNewInterstitialHandler can be shown. The listener is set before showFromBid so
     * that callbacks fired during showing reach it. Any other ad object, or any Throwable from
     * attaching or showing, falls through to the failure path below.
     */
    override fun showInterstitialAd(activity: Activity, ad: Any, crackleAdListener: CrackleAdListener, onDismissed: () -> Unit, onError: (Double) -> Unit) {
        try {
            if (ad is MBBidNewInterstitialHandler) {
                ad.setInterstitialVideoListener(BidFullscreenAdListener(ad, onDismissed, crackleAdListener))
                ad.showFromBid()
                return
            }
        } catch (ignored: Throwable) { }
        // This is reached only on failure, since success returns early with the flag left set.
        // Clearing it makes isInterstitialSupported return true again, and the listener then
        // receives code -1 "Internal Error".
        LoadState.interstitialActive.set(false)
        crackleAdListener.onAdFailedToShow(AdsError(-1, "Internal Error"))
    }

    override fun showRewardedInterstitialAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onDismissed: () -> Unit,
        onError: (Double) -> Unit
    ) {
        // rewarded interstitial is not supported
    }

    /**
     * This works like showInterstitialAd, except that RewardListeners.attach installs both the
     * fullscreen listener and a RewardListenerWrapper around the user reward listener before
     * showFromBid. On failure it clears the rewarded flag instead.
     */
    override fun showRewardedAd(activity: Activity, ad: Any, crackleAdListener: CrackleAdListener, crackleUserRewardListener: CrackleUserRewardListener, onDismissed: () -> Unit, onError: (Double) -> Unit) {
        try {
            if (ad is MBBidRewardVideoHandler) {
                RewardListeners.attach(ad, BidFullscreenAdListener(ad, onDismissed, crackleAdListener), RewardListenerWrapper(crackleUserRewardListener, 0))
                ad.showFromBid()
                return
            }
        } catch (ignored: Throwable) { }
        LoadState.rewardedActive.set(false)
        crackleAdListener.onAdFailedToShow(AdsError(-1, "Internal Error"))
    }

    /**
     * Unlike the other show methods, this one does no type check and clears no flag itself. It
     * only launches SplashShowCoroutine on the main thread with the ad, the activity, the listener
     * and the dismiss callback.
     */
    override fun showAppOpenAd(activity: Activity, ad: Any, crackleAdListener: CrackleAdListener, onDismissed: () -> Unit, onError: (Double) -> Unit) {
        ProcessLifecycleOwner.get().lifecycleScope.launch(
            Dispatchers.Main,
            block = SplashShowCoroutine(
                ad, activity, crackleAdListener, this@MBridgeSsp, onDismissed
            )
        )
    }

    /**
     * This wraps the caller's inflated layout in a MATCH_PARENT FrameLayout and fills each view
     * whose binder id is not -1 from the Campaign. Each field has its own try block, so a missing
     * or wrong-typed view skips only that field. If the loader is not an MBBidNativeHandler, the
     * cast throws and an empty FrameLayout is returned; if the ad is not a Campaign, the same
     * empty result follows.
     */
    override fun showNativeAd(
        context: Context,
        ad: CrackleNativeAd,
        crackleNativeAdViewBinder: CrackleNativeAdViewBinder
    ): ViewGroup {
        try {
            val campaign = ad.ad
            val nativeHandler = ad.adLoader as MBBidNativeHandler
            if (campaign is Campaign) {
                val nativeAdViewContainer = FrameLayout(context)
                nativeAdViewContainer.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                // The layout is inflated with a null parent, so its root layout params are not
                // applied. It is added to the container only after every field has been filled.
                val inflatedView = LayoutInflater.from(context).inflate(crackleNativeAdViewBinder.layoutResourceId, null)
                if (crackleNativeAdViewBinder.optionsContentViewGroupId != -1) {
                    // A new MBAdChoice view for this campaign replaces whatever the options
                    // container held. If the id is not found in the layout, the safe calls skip
                    // this step.
                    val adChoices = MBAdChoice(context)
                    adChoices.setCampaign(campaign)
                    val optionsContainer = inflatedView.findViewById<ViewGroup>(crackleNativeAdViewBinder.optionsContentViewGroupId)
                    optionsContainer?.removeAllViews()
                    optionsContainer?.addView(adChoices)
                }

                if (crackleNativeAdViewBinder.mediaContentViewGroupId != -1) {
                    try {
                        val mediaContentView = inflatedView.findViewById<FrameLayout>(crackleNativeAdViewBinder.mediaContentViewGroupId)!!
                        // A non-zero videoLength selects MBMediaView. Otherwise a non-empty
                        // imageUrl is preferred over bigDrawable; for example videoLength 0,
                        // imageUrl "" and a bigDrawable set shows the drawable. With neither, the
                        // container keeps its existing children.
                        if (campaign.videoLength != 0) {
                            val mediaView = MBMediaView(context)
                            mediaView.setNativeAd(campaign)
                            mediaContentView?.removeAllViews()
                            mediaContentView?.addView(mediaView)
                        } else {
                            if (campaign.imageUrl.isNotEmpty()) {
                                val imageView = ImageView(context)
                                // The download runs on the IO dispatcher, while the still-empty
                                // ImageView is attached straight away, so the image appears only
                                // after downloadImage finishes.
                                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                                    downloadImage(campaign.imageUrl, imageView)
                                }
                                mediaContentView!!.removeAllViews()
                                mediaContentView.addView(imageView)
                            } else if (campaign.bigDrawable != null) {
                                val imageView = ImageView(context)
                                imageView.setImageDrawable(campaign.bigDrawable)
                                mediaContentView!!.removeAllViews()
                                mediaContentView.addView(imageView)
                            }
                        }
                        // The media container is registered with the handler whichever branch ran,
                        // including when nothing was added to it.
                        nativeHandler.registerView(mediaContentView, campaign)
                    } catch (ignored: Throwable) { }
                }

                // An icon URL is downloaded asynchronously and an icon drawable is set directly;
                // in both cases the whole outer container is registered. With neither, only the
                // icon view is hidden. This block catches Exception rather than Throwable.
                if (crackleNativeAdViewBinder.iconImageViewId != -1) {
                    try {
                        val adIcon = inflatedView.findViewById<ImageView>(crackleNativeAdViewBinder.iconImageViewId)!!
                        if (campaign.iconUrl.isNotEmpty()) {
                            ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                                downloadImage(campaign.iconUrl, adIcon!!)
                            }
                            nativeHandler.registerView(nativeAdViewContainer, campaign)
                        } else {
                            if (campaign.iconDrawable != null) {
                                adIcon.setImageDrawable(campaign.iconDrawable)
                                nativeHandler.registerView(nativeAdViewContainer, campaign)
                            } else {
                                adIcon.visibility = View.GONE
                            }
                        }
                    } catch (ignored: Exception) { }
                }

                if (crackleNativeAdViewBinder.starRatingContentViewGroupId != -1) {
                    try {
                        val ratingContainer = inflatedView.findViewById<ViewGroup>(crackleNativeAdViewBinder.starRatingContentViewGroupId)!!
                        val rating = campaign.rating.toFloat()
                        // Only ratings from 3 to 5 inclusive are drawn. For example, 4.5 gives a
                        // small five-star bar showing 4.5 and registers the container, while 2.8
                        // or NaN hides the rating container.
                        if (rating >= 3f && rating <= 5f) {
                            val star = RatingBar(context, null, android.R.attr.ratingBarStyleSmall)
                            star.numStars = 5
                            star.rating = campaign.rating.toFloat()
                            ratingContainer.removeAllViews()
                            ratingContainer.addView(star)
                            nativeHandler.registerView(ratingContainer, campaign)
                        } else {
                            ratingContainer.visibility = View.GONE
                        }
                    } catch (ignored: Throwable) { }
                }

                // The headline, body and call-to-action blocks each hide their view when the
                // Campaign text is empty. Otherwise they set the text and register that view with
                // the handler.
                if (crackleNativeAdViewBinder.headlineTextViewId != -1) {
                    try {
                        val adTitle = inflatedView.findViewById<TextView>(crackleNativeAdViewBinder.headlineTextViewId)!!
                        if (campaign.appName.isEmpty()) {
                            adTitle.visibility = View.GONE
                        } else {
                            adTitle.text = campaign.appName
                            nativeHandler.registerView(adTitle, campaign)
                        }
                    } catch (ignored: Throwable) { }
                }

                if (crackleNativeAdViewBinder.bodyTextViewId != -1) {
                    try {
                        val adBody = inflatedView.findViewById<TextView>(crackleNativeAdViewBinder.bodyTextViewId)!!
                        if (campaign.appDesc.isEmpty()) {
                            adBody.visibility = View.GONE
                        } else {
                            adBody.text = campaign.appDesc
                            nativeHandler.registerView(adBody, campaign)
                        }
                    } catch (ignored: Throwable) { }
                }

                if (crackleNativeAdViewBinder.callToActionButtonId != -1) {
                    try {
                        val adCallToAction = inflatedView.findViewById<TextView>(crackleNativeAdViewBinder.callToActionButtonId)!!
                        // adCall is checked with isNullOrEmpty, so a null value also hides the
                        // button instead of setting null text.
                        if (campaign.adCall.isNullOrEmpty()) {
                            adCallToAction.visibility = View.GONE
                        } else {
                            adCallToAction.text = campaign.adCall
                            nativeHandler.registerView(adCallToAction, campaign)
                        }
                    } catch (ignored: Throwable) { }
                }

                // A bound advertiser view is always hidden; no Campaign field is written to it.
                if (crackleNativeAdViewBinder.advertiserTextViewId != -1) {
                    try {
                        val advertiser = inflatedView.findViewById<TextView>(crackleNativeAdViewBinder.advertiserTextViewId)!!
                        advertiser.visibility = View.GONE
                    } catch (ignored: Throwable) { }
                }

                // The container is new and so holds one child after this, namely the filled layout
                // that is returned.
                nativeAdViewContainer.removeAllViews()
                nativeAdViewContainer.addView(inflatedView)
                return nativeAdViewContainer
            }
        } catch (ignored: Throwable) { }
        // This fallback covers an ad that is not a Campaign, a failed loader cast, or an exception
        // outside the per-field try blocks.
        return FrameLayout(context)
    }

    /**
     * The caller has already built the views. Here only the container and the given clickableViews
     * are registered, and only when both the ad and the loader have the MBridge types. A new empty
     * FrameLayout is returned in every case, not the container.
     */
    override fun showMaxNativeAd(context: Context, ad: CrackleNativeAd, adView: View?, container: ViewGroup, titleView: View?, clickableViews: List<View>): ViewGroup {
        try {
            val campaign = ad.ad
            val nativeHandler = ad.adLoader
            if (campaign is Campaign && nativeHandler is MBBidNativeHandler) nativeHandler.registerView(container, clickableViews, campaign)
        } catch (ignored: Throwable) { }
        return FrameLayout(context)
    }

    /**
     * This calls bidRelease on the MBridge native handler. A loader of any other type, and any
     * Throwable, are ignored.
     */
    override fun destroyNativeAd(ad: CrackleNativeAd) {
        try {
            val loader = ad.adLoader
            if (loader is MBBidNativeHandler) {
                loader.bidRelease()
            }
        } catch (ignored: Throwable) { }
    }

    /**
     * Cleanup runs later on the main thread through AdCleanupContinuation with the banner object,
     * so this method returns before the cleanup has run.
     */
    override fun destroyBannerAd(any: Any) {
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
            AdCleanupContinuation(2, any).run()
        }
    }

    /**
     * This maps a format to a BannerSize by width and height. For example, LargeUnified gives
     * 320x90, Rectangle gives 300x250, Leaderboard gives 728x90, and a CustomBanner or
     * CustomUnified passes its own width and height. Any unlisted format falls back to 320x50,
     * like Banner2.
     */
    fun getBannerSize(adFormat: CrackleAdFormat): BannerSize {
        return when {
            adFormat is CrackleAdFormat.Banner2 || adFormat is CrackleAdFormat.Unified -> BannerSize(4, 320, 50)
            adFormat is CrackleAdFormat.LargeBanner || adFormat is CrackleAdFormat.LargeUnified -> BannerSize(1, 320, 90)
            adFormat == CrackleAdFormat.RectangleBanner || adFormat == CrackleAdFormat.RectangleUnified -> BannerSize(2, 300, 250)
            adFormat == CrackleAdFormat.LeaderboardBanner || adFormat == CrackleAdFormat.LeaderboardUnified -> BannerSize(3, 728, 90)
            adFormat is CrackleAdFormat.CustomBanner -> {
                BannerSize(5, adFormat.width, adFormat.height)
            }
            adFormat is CrackleAdFormat.CustomUnified -> {
                BannerSize(5, adFormat.width, adFormat.height)
            }
            else -> BannerSize(4, 320, 50)
        }
    }

    /**
     * This builds the same code -1 "Internal Error" that the interstitial and rewarded show
     * failures report.
     */
    fun createInternalError() = AdsError(-1, "Internal Error")

    /** [createInternalError] of the given SSP, as the SSP's Java loaders call it. */
    @JvmStatic
    fun createInternalError(ssp: MBridgeSsp): AdsError = ssp.createInternalError()

    /** [getBannerSize] of the given SSP, as the banner loader calls it. */
    @JvmStatic
    fun getBannerSize(ssp: MBridgeSsp, adFormat: CrackleAdFormat): BannerSize = ssp.getBannerSize(adFormat)

    // While a full-screen format is flagged, it reports itself as unsupported.
    fun setFormatActive(adFormat: CrackleAdFormat, value: Boolean) {
        // A false value makes the format requestable again. Formats other than the three
        // full-screen ones change no flag.
        if (adFormat is CrackleAdFormat.Interstitial2) LoadState.interstitialActive.set(value)
        else if (adFormat is CrackleAdFormat.Rewarded2) LoadState.rewardedActive.set(value)
        else if (adFormat is CrackleAdFormat.AppOpen) LoadState.appOpenActive.set(value)
    }
}
