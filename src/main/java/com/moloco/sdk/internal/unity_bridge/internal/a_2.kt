/*
 * Bundles many posted callbacks into one Runnable: each instance stores an integer type, a target
 * and an argument, and run() chooses the action by type when the task executes, as when f posts it
 * to a Handler with type 1. Types 0 and 1 report Moloco show failures to a
 * MolocoUnityShowCallback. Types 2 through 28 forward the target and argument to static methods of
 * other ad SDKs. Every other type starts a MAX interstitial load that may first request an APS
 * video bid. The caller must pair each type with a target and argument of the classes run() casts
 * them to.
 */
package com.moloco.sdk.internal.unity_bridge.internal

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import app.bids.InterstitialBidCallback as ApsBidCallback
import app.bids.BidStatusChecker as ApsManager
import app.aps.BidCache
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.ads.MaxInterstitialAd
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback
import com.moloco.sdk.publisher.MolocoAdError
import com.pubmatic.sdk.crashanalytics.POBCrashAnalytics
import com.smaato.sdk.banner.viewmodel.BannerViewModel
import com.smaato.sdk.banner.widget.BannerView
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler
import com.smaato.sdk.core.linkhandler.IntentLauncher
import com.smaato.sdk.core.linkhandler.LinkHandler
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.smaato.sdk.core.util.fi.Consumer
import com.smaato.sdk.core.violationreporter.AdQualityViolationReporter
import com.smaato.sdk.nativead.view.RendererHelper
import com.smaato.sdk.rewarded.EventListener
import com.smaato.sdk.rewarded.RewardedRequestError
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView
import com.smaato.sdk.video.vast.tracking.VastBeaconTracker
import com.smaato.sdk.video.vast.tracking.VastErrorTracker
import com.smaato.sdk.video.vast.widget.element.VastElementView
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.gmascar.models.BiddingSignals
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.vungle.ads.BidTokenCallback
import com.vungle.ads.internal.VungleInternal
import com.vungle.ads.internal.load.DefaultAdLoader
import com.vungle.ads.internal.load.`DefaultAdLoader$fetchAdMetadata$1`
import com.vungle.ads.internal.platform.AndroidPlatform
import com.vungle.ads.internal.session.UnclosedAdDetector
import com.vungle.ads.internal.ui.VungleWebClient
import com.vungle.ads.internal.util.ImageLoader
import app.sensor.AppUtils
import errors.ErrorReporter
import app.download.Logger2 as Logger
import sdk.AdSdk as MediationManager

/** Runs one of several posted tasks, chosen by [b_3], on the stored target [c] and argument [d]. */
class a_2(
    val b_3: Int,
    val c: Any,
    val d: Any,
) : Runnable {

    /**
     * Takes the argument first and the type last, then reorders them for the primary constructor;
     * for example a_2(s, fn, 27) stores b_3 = 27, c = fn, d = s, which suits types 27 and 28,
     * where the target is a Kotlin function.
     */
    constructor(argument: String, target: Function<*>, type: Int) : this(type, target, argument)

    /**
     * Casts c and d for the chosen type without checking, so a mismatched pair fails with
     * ClassCastException only when the task runs, not when it is built.
     */
    override fun run() {
        val argument = d
        val target = c
        when (b_3) {
            // Type 0: d is the ad unit ID string, which is reported with a fixed not-loaded
            // message.
            TYPE_SHOW_NOT_LOADED -> {
                (target as MolocoUnityShowCallback).onAdShowFailed(argument as String, "Ad cannot be shown as it was not loaded")
            }
            // Type 1: d is a MolocoAdError; its adUnitId becomes the first argument and its
            // toString() text becomes the message.
            TYPE_SHOW_FAILED -> {
                (target as MolocoUnityShowCallback).onAdShowFailed((argument as MolocoAdError).adUnitId, argument.toString())
            }
            // Types 2 through 28 only pass c and d on, each cast to the class the called method
            // expects; types 27 and 28 pass the argument first and the target second.
            2 -> POBCrashAnalytics.a(target as Context, argument as POBCrashAnalytics)
            3 -> BannerViewModel.n(target as Consumer<*>, argument as BannerView)
            4 -> AppBackgroundAwareHandler.b(target as AppBackgroundAwareHandler, argument as Runnable)
            5 -> IntentLauncher.a(target as IntentLauncher, argument as Intent)
            6 -> LinkHandler.a(target as LinkHandler, argument as List<*>)
            7 -> SmaatoSdkRepository.l(target as SmaatoSdkRepository, argument as List<*>)
            8 -> SmaatoSdkRepository.p(target as Consumer<*>, argument as Throwable)
            9 -> SmaatoSdkRepository.q(target as SmaatoSdkRepository, argument as Consumer<*>)
            10 -> AdQualityViolationReporter.a(target as AdQualityViolationReporter, argument as String)
            11 -> RendererHelper.a(target as View, argument as RichMediaAdContentView)
            12 -> RewardedAdEventListenerNotifications.j(target as EventListener, argument as RewardedRequestError)
            13 -> RewardedAdEventListenerNotifications.i(target as RewardedAdEventListenerNotifications, argument as Consumer<*>)
            14 -> VastBeaconTracker.a(target as VastBeaconTracker, argument as Set<*>)
            15 -> VastErrorTracker.a(target as VastErrorTracker, argument as String)
            16 -> VastElementView.g(target as VastElementView, argument as String)
            17 -> UnityAdsImplementation.a(target as IUnityAdsLoadListener, argument as String)
            18 -> BiddingBaseManager.a(target as BiddingBaseManager, argument as BiddingSignals)
            19 -> BiddingBaseManager.b(target as BiddingBaseManager, argument as String)
            20 -> ShowOperationState.b(target as ShowOperationState, argument as String)
            21 -> ShowOperationState.d(target as ShowOperationState, argument as UnityAds.UnityAdsShowCompletionState)
            22 -> VungleInternal.a(target as BidTokenCallback, argument)
            23 -> `DefaultAdLoader$fetchAdMetadata$1`.a(target as DefaultAdLoader, argument as Throwable)
            24 -> AndroidPlatform.a(target as AndroidPlatform, argument as androidx.core.util.Consumer<*>)
            25 -> UnclosedAdDetector.a(target as UnclosedAdDetector, argument as String)
            26 -> VungleWebClient.a(target as VungleWebClient, argument as WebView)
            27 -> ImageLoader.b(argument as String, target as Function2<*, *, *>)
            28 -> ImageLoader.a(argument as String, target as Function1<*, *>)
            else -> {
                // Requests an APS video bid once per ad unit before loading the MAX interstitial.
                if (ApsManager.instance == null) {
                    // The shared instance is created on first use and reused by every later run.
                    ApsManager.instance = ApsManager()
                }
                val apsManager = ApsManager.instance!!
                val apsInitialized = apsManager.adsEnabled
                val ad = target as MaxInterstitialAd
                // When adsEnabled is false, the ad loads at once with no bid request, and the
                // BidCache is not touched.
                if (!apsInitialized) {
                    Logger.log(
                        "MultiMediation:",
                        "maxAPS: Interstitial - APS not initialized yet, loading without APS",
                    )
                    ad.loadAd()
                } else {
                    val adUnitId = ad.adUnitId
                    val bidCache = argument as BidCache
                    // A missing or false entry means no bid has been requested yet for this ad
                    // unit. The flag is set to true before any further step, so every later run
                    // for the same unit goes straight to loadAd(), even if this request found no
                    // slot ID or threw.
                    val requested = bidCache.requested[adUnitId]
                    if (requested != true) {
                        bidCache.requested[adUnitId] = true
                        MediationManager.instance
                        val gameId = com.google.android.gms.measurement.internal.a_2.f()
                        val slotId = AppUtils.getGameSpecificValue("APS_VIDEO_INTERSTITIAL_SLOT_ID")
                        // An empty value for APS_VIDEO_INTERSTITIAL_SLOT_ID skips APS and loads
                        // the ad directly.
                        if (slotId.isEmpty()) {
                            Logger.log(
                                "MultiMediation:",
                                "maxAPS: interstitial slot ID is null for gameId: $gameId, loading without APS",
                            )
                            ad.loadAd()
                        } else {
                            try {
                                // Builds a request for the MAX network with one 320 by 480 video
                                // size that carries the slot ID.
                                val request = DTBAdRequest(DTBAdNetworkInfo(DTBAdNetwork.MAX))
                                request.setSizes(DTBAdSize.DTBVideo(320, 480, slotId))
                                Logger.log(
                                    "MultiMediation:",
                                    "maxAPS: Interstitial - requesting bids with slotId: $slotId, gameId: $gameId, adUnitId: $adUnitId",
                                )
                                // This branch does not call ad.loadAd() itself; the
                                // MaxInterstitialAd and the value 1 are handed to ApsBidCallback,
                                // which receives the bid result.
                                request.loadAd(ApsBidCallback(ad, 1))
                            } catch (e: Exception) {
                                MediationManager.instance
                                ErrorReporter.report(e)
                                ad.loadAd()
                            }
                        }
                    } else {
                        ad.loadAd()
                    }
                }
            }
        }
    }

    /**
     * Only types 0 and 1 have named constants; run() matches the other types by literal numbers.
     */
    companion object {
        private const val TYPE_SHOW_NOT_LOADED = 0
        private const val TYPE_SHOW_FAILED = 1
    }
}
