/*
 * Wraps a target object c and an integer selector b in a Runnable, so one class can stand for many
 * different deferred actions. When run, it picks a branch by b, casts c to the type that branch
 * expects and makes one call on it. Examples are starting an ad load, checking the consent
 * country, closing a video player or releasing a rewarded ad. Nothing is checked at construction;
 * a mismatch between selector and target surfaces only when run executes.
 */
package com.renlarix.sdk

import com.applovin.mediation.ads.MaxRewardedAd
import com.renlarix.sdk.mraid.MraidAdRendererContainer
import com.pubmatic.sdk.common.OpenWrapSDKInitializer
import com.pubmatic.sdk.common.OpenWrapSDKInitializerImpl
import com.smaato.sdk.core.datacollector.GoogleAdvertisingClientInfo
import com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner
import com.smaato.sdk.core.locationaware.LocationAwareGdprImpl
import com.smaato.sdk.core.locationaware.LocationAwareLgpdImpl
import com.smaato.sdk.core.mvvm.view.ViewVisibilityObserver
import com.smaato.sdk.core.openmeasurement.OMWebViewViewabilityTracker
import com.smaato.sdk.core.util.appbackground.AppBackgroundAwareScheduler
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmAdLoader
import com.smaato.sdk.nativead.viewmodel.NativeAdViewModel
import com.smaato.sdk.rewarded.model.csm.RewardedCsmAdLoader
import com.smaato.sdk.rewarded.view.RewardedAdDelegate
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer
import com.unity3d.ads.IUnityAdsTokenListener
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.view.ScarBannerContainer
import com.vungle.ads.internal.VungleInitializer
import com.vungle.ads.internal.load.BaseAdLoader
import com.vungle.ads.internal.omsdk.OMInjector
import com.vungle.ads.internal.session.UnclosedAdDetector
import events.EventSource
import io.bidmachine.q
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ads.rewarded3.MaxRewardedController
import com.moloco.sdk.acm.eventprocessing.PushStore
import tracking.AdTracker
import ui.BrowserPresenter
import ui.UiComponent

/** Runs one of several small tasks on [c], selected by [b]. */
class l_2(@JvmField val c: Any?, @JvmField val b: Int) : Runnable {
    override fun run() {
        // Each branch casts c before using it, so a selector paired with a target of another type,
        // or with a null target, fails with an exception on whichever thread runs this Runnable.
        when (b) {
            0 -> {
                RenlaRixRewardedAd.g(c as RenlaRixRewardedAd)
            }
            1 -> {
                MraidAdRendererContainer.c(c as MraidAdRendererContainer)
            }
            2 -> {
                val c1 = c as PushStore
                // Builds a suspend block from the store and launches it in the coroutine scope
                // held by dirty; launch does not wait, so run returns before that block finishes.
                val j2 = com.moloco.sdk.acm.eventprocessing.j(c1, null)
                (c1.dirty as CoroutineScope).launch(
                    block = j2 as suspend CoroutineScope.() -> Unit
                )
            }
            3 -> {
                OpenWrapSDKInitializerImpl.c(c as OpenWrapSDKInitializer.Listener)
            }
            // Selector 4 performs the advertising info fetch on the same thread that runs this
            // Runnable.
            4 -> {
                (c as GoogleAdvertisingClientInfo).fetchGAIDandTrackingEnabled()
            }
            5 -> {
                ProcessLifecycleOwner.c(c as ProcessLifecycleOwner)
            }
            // Selectors 6 and 7 run the same country check for the GDPR and LGPD consent objects
            // respectively.
            6 -> {
                (c as LocationAwareGdprImpl).checkConsentCountry()
            }
            7 -> {
                (c as LocationAwareLgpdImpl).checkConsentCountry()
            }
            8 -> {
                ViewVisibilityObserver.b(c as ViewVisibilityObserver)
            }
            9 -> {
                OMWebViewViewabilityTracker.a(c as OMWebViewViewabilityTracker)
            }
            10 -> {
                AppBackgroundAwareScheduler.a(c as AppBackgroundAwareScheduler)
            }
            // Selectors 11 and 13 start an interstitial load and a rewarded load on their loaders.
            11 -> {
                (c as InterstitialCsmAdLoader).loadAd()
            }
            12 -> {
                (c as NativeAdViewModel).launchPrivacyUrl()
            }
            13 -> {
                (c as RewardedCsmAdLoader).loadAd()
            }
            14 -> {
                RewardedAdDelegate.l(c as RewardedAdDelegate)
            }
            15 -> {
                (c as VastVideoPlayer).onCloseClicked()
            }
            16 -> {
                UnityAdsImplementation.b(c as IUnityAdsTokenListener)
            }
            17 -> {
                BiddingBaseManager.c(c as BiddingBaseManager)
            }
            18 -> {
                ShowOperationState.a(c as ShowOperationState)
            }
            19 -> {
                BannerView.a(c as BannerView)
            }
            20 -> {
                ScarBannerContainer.a(c as ScarBannerContainer)
            }
            21 -> {
                VungleInitializer.b(c as VungleInitializer)
            }
            22 -> {
                BaseAdLoader.a(c as BaseAdLoader)
            }
            23 -> {
                OMInjector.a(c as OMInjector)
            }
            24 -> {
                UnclosedAdDetector.c(c as UnclosedAdDetector)
            }
            // Selectors 25 and 26 deactivate a UI component and reset a browser presenter.
            25 -> {
                (c as UiComponent).setActive(false)
            }
            26 -> {
                (c as BrowserPresenter).reset()
            }
            // Clears both listeners before destroying the ad and then drops the reference, so
            // running this again finds null and only resets the field.
            27 -> {
                val c1 = c as MaxRewardedController
                val rewardedAd: MaxRewardedAd? = c1.rewardedAd
                if (rewardedAd != null) {
                    rewardedAd.setListener(null)
                    rewardedAd.setRevenueListener(null)
                    rewardedAd.destroy()
                }
                c1.rewardedAd = null
            }
            // Passes what k returns for this tracker and 10 to the tracker's event source, whose
            // field is cast to EventSource at run time; each run calls addListener again.
            28 -> {
                val c1 = c as AdTracker
                val k2 = k(c1, 10)
                (c1.eventSource as EventSource).addListener(k2)
            }
            else -> {
                // Any selector outside 0 to 28 takes this branch, so c must then be a q.
                q.c(c as q)
            }
        }
    }
}
