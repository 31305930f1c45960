/*
 * Runs one of many deferred calls from a single Runnable: the constructor captures up to three
 * values and an integer selector, and run() casts those values to the types that selector expects
 * before making the call. Callers must pair each selector with values of matching types, because a
 * mismatch only shows up as a ClassCastException when the runnable executes, not when it is built.
 * Most selectors forward straight to another method. A few carry their own logic: completing a
 * task after an intent is handled, creating the shared AdMob banner container, starting AdMob
 * interstitial and rewarded loads, and creating, pricing and loading a MAX banner view.
 */
package app.ads.callbacks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.browser.customtabs.CustomTabsSession
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.video.VideoRendererEventListener
import app.aps.AdViewTask as ApsBidTask
import ads.max.banner.MaxBannerAdListener as MaxBannerListener
import ads.max.banner.MaxBannerModel
import mediation.adapters.InterstitialLoadCallback
import mediation.adapters.RewardedLoadCallback
import com.amazon.device.ads.DtbOmSdkSessionManager
import com.applovin.impl.b1 as a1_2
import com.applovin.impl.d5_2
import com.applovin.impl.j4 as g4_2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.q4_2
import com.applovin.impl.r1_2
import com.applovin.impl.r4_2
import com.applovin.impl.s3_2
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdReviewListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinPostbackListener
import com.applovin.sdk.AppLovinSdkUtils
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.session.SessionManager
import com.iab.omid.library.amazon.adsession.FriendlyObstructionPurpose
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.h0
import com.ogury.ad.internal.h1_2
import com.ogury.ad.internal.v8
import com.smaato.sdk.nativead.repository.NativeAdRepository
import ads.mediation2.ActivityHolder as ApsConfig
import sdk.AdSdk as MediationConfig
import sdk.AdSdk as AppGraph
import errors.ErrorReporter as Diagnostics
import app.functions.OneArgFunction
import ads.admob.events.InterstitialHolder as InterstitialLoader
import com.google.firebase.messaging.EnhancedIntentService as IntentHandler
import io.bidmachine.util.Executable
import io.bidmachine.util.appintents.IntentUtilsKt
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref.ObjectRef as L_2
import ads.mediation2.ActivityHolder as ActivityTracker
import app.download.Logger2 as AdLogger
import media.EventTarget
import media.MediaEventData
import media.MediaEventListener
import ad.model.AdUnitData as AdUnitConfig
import app.ads3.AdRequestFactory
import ads.rewarded2.RewardedAdHolder as RewardedLoader
import app.bids.BidStatusChecker as ApsSettings

/**
 * Runnable that performs one of several deferred calls; [kind] selects the call,
 * and [owner], [arg] and [extra] are the values it captured.
 */
class DispatchRunnable(
    @JvmField val owner: Any?,
    @JvmField val arg: Any?,
    @JvmField val extra: Any?,
    @JvmField val kind: Int,
) : Runnable {
    /**
     * Needed because several casts target generic types, such as TaskCompletionSource<Any?>,
     * ObjectRef<View?>, List<Nothing> and ValueCallback<String>, which cannot be checked at run
     * time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // An unknown selector is not ignored. Any kind outside 0..28 runs the bitmap branch at the
        // end, and it throws ClassCastException unless arg and extra happen to be a Bitmap and an
        // ImageView.
        when (kind) {
            0 -> h1_2.a(owner as h1_2, arg as OneArgFunction, extra)
            1 -> v8.a(owner as v8, arg as OneArgFunction, extra)
            2 -> IntentUtilsKt.a(owner as Context, arg as String, extra as Executable<*>)
            3 -> NativeAdRepository.s(owner as NativeAdRepository, arg as Uri, extra as ImageView)
            4 -> {
                // The event target supplies the index and period key, and the listener receives
                // them together with extra as the event data.
                val e = owner as EventTarget
                (arg as MediaEventListener).onMediaEvent(e.index, e.periodKey, extra as MediaEventData)
            }
            5 -> {
                val intent = arg as Intent
                val t = extra as TaskCompletionSource<Any?>
                val h = owner as IntentHandler
                // The try/finally sets the task result to null even when handleIntent throws, so
                // anything waiting on the task still completes. The exception still propagates out
                // of run().
                try {
                    h.handleIntent(intent)
                } finally {
                    t.setResult(null)
                }
            }
            6 -> { // Create the shared AdMob banner container
                val activity = arg as Activity
                val bannerContainer = FrameLayout(activity)
                // The container is full width with a wrapped height, and its gravity pins it to
                // the top or bottom of the parent according to the banner-position setting.
                bannerContainer.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                ).also {
                    MediationConfig.lazyInstance
                    it.gravity = if (AppGraph.get().settings().isBannerOnTop()) Gravity.TOP
                    else Gravity.BOTTOM
                }
                // It starts GONE, so it takes no layout space until something makes it visible.
                bannerContainer.visibility = View.GONE
                bannerContainer.tag = "admob_banner_container"
                (extra as ViewGroup).addView(bannerContainer)
                AdLogger.log("MultiMediation:", "banner: AdmobFunctionality: shared banner container created with tag")
                (owner as L_2<View?>).element = bannerContainer
            }
            7 -> { // Load an AdMob interstitial
                val wrapper = owner as AdUnitConfig
                val floorValue = wrapper.cpmFloor
                val pooled = arg as InterstitialLoader
                // The request is built from the unit's CPM floor and the loader's ad unit name
                // before the load starts.
                val request = AdRequestFactory.buildAdRequest(floorValue, pooled.adUnitName).build()
                // The loader is marked as loading before load is issued, so its state already
                // shows a load in progress when any callback arrives.
                pooled.onLoadStarted()
                val adUnitId = wrapper.adUnitId
                // The load callback is created once, on the first load, and stored on the loader.
                // Later loads through the same loader reuse that object instead of allocating a
                // new one.
                InterstitialAd.load(
                    extra as Activity,
                    adUnitId,
                    request,
                    pooled.provider ?: InterstitialLoadCallback(
                        pooled,
                        1,
                    ).also { pooled.provider = it },
                )
            }
            8 -> { // Load an AdMob rewarded ad
                val wrapper = owner as AdUnitConfig
                val floorValue = wrapper.cpmFloor
                val pooled = arg as RewardedLoader
                val request = AdRequestFactory.buildAdRequest(floorValue, pooled.adUnitName).build()
                pooled.onLoadStarted()
                val adUnitId = wrapper.adUnitId
                // This follows the interstitial path step for step, but uses the rewarded loader's
                // stored callback field.
                RewardedAd.load(
                    extra as Activity,
                    adUnitId,
                    request,
                    pooled.callback ?: RewardedLoadCallback(
                        pooled,
                        1,
                    ).also { pooled.callback = it },
                )
            }
            9 -> {
                // The audio input-format change is reported through the event dispatcher, together
                // with the decoder reuse evaluation.
                val e = owner as AudioRendererEventListener.EventDispatcher
                e.inputFormatChanged(arg as Format, extra as DecoderReuseEvaluation)
            }
            10 -> {
                // The DRM error goes to the listener with the dispatcher's window index and media
                // period id.
                val e = owner as DrmSessionEventListener.EventDispatcher
                (arg as DrmSessionEventListener).onDrmSessionManagerError(e.windowIndex, e.mediaPeriodId, extra as Exception)
            }
            11 -> {
                val e = owner as VideoRendererEventListener.EventDispatcher
                // The video counterpart of selector 9 reports the new format and the reuse
                // decision through the video dispatcher.
                e.inputFormatChanged(arg as Format, extra as DecoderReuseEvaluation)
            }
            12 -> {
                // The class and the static method are looked up by name at run time, and owner is
                // their only argument. A renamed class or method fails here with
                // ClassNotFoundException or NoSuchMethodException, not at build time.
                val db = Class.forName("androidx.room.QueryInterceptorDatabase")
                db.getDeclaredMethod("endTransaction\$lambda\$4", db).apply { isAccessible = true }.invoke(null, owner)
            }
            13 -> { // Create the MAX banner view if needed, then load it
                val bannerModel = owner as MaxBannerModel
                val wrapper = arg as AdUnitConfig
                val activity = extra as Activity
                // The view is created only the first time. Later runs with the same model skip
                // straight to re-applying the floor and ceiling and loading again.
                if (bannerModel.adView == null) {
                    AdLogger.log("MultiMediation:", "banner: maxBannerModel: creatingAdView: " + bannerModel.adUnitName)
                    val maxAdView = MaxAdView(wrapper.adUnitId, activity)
                    maxAdView.setBackgroundColor(
                        activity.resources.getColor(android.R.color.transparent, activity.theme),
                    )
                    maxAdView.setExtraParameter("adaptive_banner", "true")
                    // The adaptive banner height comes back in dp and is converted to pixels. For
                    // example, 50 dp on a screen with density 3.0 gives 150 px.
                    val bannerHeight = AppLovinSdkUtils.dpToPx(
                        activity,
                        MaxAdFormat.BANNER.getAdaptiveSize(activity).height,
                    )
                    val layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        bannerHeight,
                    )
                    MediationConfig.lazyInstance
                    if (AppGraph.get().settings().isBannerOnTop()) {
                        layoutParams.gravity = Gravity.TOP
                    } else {
                        layoutParams.gravity = Gravity.BOTTOM
                    }
                    maxAdView.setLayoutParams(layoutParams)
                    // The view is stored on the model before the attach task is issued, so that
                    // task finds it there.
                    bannerModel.adView = maxAdView
                    // runOnUiThread runs the task at once when already on the UI thread and posts
                    // it otherwise. The listener setup below may therefore happen after the view
                    // is attached.
                    activity.runOnUiThread(ads.max.banner.BannerAttachTask(7, activity, bannerModel))
                    val maxAdViewAdListener =
                        MaxBannerListener(bannerModel)
                    // This reads the model's field again instead of the local variable, so if the
                    // field was cleared in the meantime the listener setup is skipped.
                    val createdView = bannerModel.adView
                    if (createdView != null) {
                        createdView.setLayoutParams(layoutParams)
                        createdView.setListener(maxAdViewAdListener)
                        createdView.setRevenueListener(bannerModel.revenueListener)
                        // 8 equals View.GONE, so the new view starts hidden and takes no layout
                        // space.
                        createdView.setVisibility(8)
                    }
                }
                // Any exception while working out or setting the price bounds is reported, and the
                // load still goes ahead below.
                try {
                    // The "no_ceil" and "no_floor" types replace the configured values with
                    // "1000.0" and "0.0". For example, floorType "no_floor" with cpmCeil "5.0"
                    // sets a floor of 0.0 and a ceiling of 5.0.
                    val maxValueSet =
                        if (wrapper.ceilType == "no_ceil") "1000.0" else wrapper.cpmCeil
                    val minValueSet =
                        if (wrapper.floorType == "no_floor") "0.0" else wrapper.cpmFloor
                    // These are safe calls, so they do nothing when no view exists. The ceiling
                    // and the floor go under separate extra-parameter keys.
                    bannerModel.adView?.setExtraParameter("mCv4b", maxValueSet)
                    bannerModel.adView?.setExtraParameter("jC7Fp", minValueSet)
                    AdLogger.log(
                        "MultiMediation:",
                        "banner: adUnit:" + wrapper.name + " FloorValueSet:" + minValueSet + " CeilValueSet:" + maxValueSet,
                    )
                } catch (e: Exception) {
                    MediationConfig.lazyInstance
                    Diagnostics.reportException(e)
                }
                // The settings object is created lazily on first use, and that shared instance is
                // reused afterwards.
                if (ApsSettings.instance == null) {
                    ApsSettings.instance = ApsSettings()
                }
                // When APS is enabled and a view exists, this branch does not call loadAd
                // directly. Instead it hands the view to the bid task posted below.
                if (ApsSettings.instance!!.adsEnabled && bannerModel.adView != null) {
                    Diagnostics.debugLog(
                        "banner: maxBannerModel: APS enabled, loading APS bids: ",
                        bannerModel.adUnitName,
                        "MultiMediation:",
                    )
                    bannerModel.adView?.setPlacement(bannerModel.adUnitName)
                    if (h0.c == null) {
                        h0.c = h0(3)
                    }
                    h0.c!!
                    val apsAdView = bannerModel.adView!!
                    ApsConfig.scope
                    // With no current activity the branch only logs, so this call leaves the
                    // banner unloaded.
                    val currentActivity = ActivityTracker.getInstance().currentActivity
                    if (currentActivity == null) {
                        AdLogger.log("MultiMediation:", "maxAPS: Android context is null, cannot initialize APS")
                    } else {
                        // The bid task receives the banner view and runs on the current activity's
                        // UI thread.
                        currentActivity.runOnUiThread(ApsBidTask(apsAdView, 0))
                    }
                } else {
                    // This is the path without APS: the placement is set and the load starts at
                    // once.
                    bannerModel.adView?.setPlacement(bannerModel.adUnitName)
                    bannerModel.adView?.loadAd()
                }
            }
            14 -> SessionManager.b(
                owner as SessionManager,
                arg as Context,
                extra as PerfSession,
            )
            15 -> com.amazon.aps.ads.util.adview.c_2.a(
                owner as com.amazon.aps.ads.util.adview.c_2,
                arg as String,
                extra as ValueCallback<String>,
            )
            16 -> DtbOmSdkSessionManager.c(
                owner as DtbOmSdkSessionManager,
                arg as View,
                extra as FriendlyObstructionPurpose,
            )
            // The method is found by its name and parameter types through reflection. A signature
            // change shows up only at run time as NoSuchMethodException.
            17 -> a1_2::class.java.getDeclaredMethod("a", com.applovin.impl.sdk.ad.b::class.java, CustomTabsSession::class.java).apply { isAccessible = true }.invoke(
                owner as a1_2,
                arg as com.applovin.impl.sdk.ad.b,
                extra as CustomTabsSession,
            )
            18 -> (owner as a1_2).b(
                arg as List<Nothing>,
                extra as CustomTabsSession,
            )
            19 -> com.applovin.impl.adview.a_2.o(
                owner as com.applovin.impl.adview.a_2,
                arg as String,
                extra as String,
            )
            20 -> d5_2.e(
                owner as d5_2,
                arg as r4_2,
                extra as q4_2.a_2,
            )
            21 -> (owner as g4_2).a(
                arg as Executor,
                extra as g4_2.b,
            )
            // The generated creative id is passed to the review listener together with the ad it
            // belongs to.
            22 -> (owner as MaxAdReviewListener).onCreativeIdGenerated(
                arg as String,
                extra as MaxAd,
            )
            // The view's own load with the reason: the public load runs the same step with the
            // view's listener (the listener argument is that listener).
            23 -> (owner as MaxAdViewImpl).loadAd(
                extra as com.applovin.impl.mediation.d.b,
            )
            // The failure is delivered to the listener with the string argument and the error.
            24 -> (owner as com.applovin.mediation.MaxAdListener).onAdLoadFailed(
                arg as String,
                extra as MaxError,
            )
            25 -> r1_2.o(
                owner as r1_2,
                arg as com.applovin.impl.b,
                extra as g4_2,
            )
            26 -> s3_2.d(owner as s3_2, arg as String, extra as Runnable)
            27 -> s3_2.g(
                owner as s3_2,
                arg as View,
                extra as List<Nothing>,
            )
            // The postback manager's public dispatch posts the same step (send with the listener).
            28 -> (owner as com.applovin.impl.sdk.network.b).a(
                arg as com.applovin.impl.sdk.network.d,
                false,
                extra as AppLovinPostbackListener,
            )
            else -> (extra as ImageView).setImageBitmap(
                arg as Bitmap,
            )
        }
    }
}
