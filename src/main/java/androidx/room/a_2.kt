package androidx.room

import android.view.View

import androidx.core.util.Consumer
import androidx.window.layout.WindowLayoutInfo
import androidx.work.CoroutineWorker

import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.communicator.CommunicatorMessageImpl
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.sdk.f
import com.applovin.impl.sdk.l_2
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.chartboost.sdk.impl.pk
import com.chartboost.sdk.impl.xj
import com.chartboost.sdk.impl.zb_2
import com.facebook.internal.s_2
import com.facebook.internal.w_2
import com.facebook.internal.FeatureManager as x_2
import com.inmobi.ads.InMobiInterstitial
import com.renlarix.sdk.AdRendererContainer
import com.renlarix.sdk.RenlaRix
import com.renlarix.sdk.RenlaRixBannerAd
import com.renlarix.sdk.RenlaRixInterstitialAd
import com.renlarix.sdk.SdkInitListener

import java.util.Arrays
import java.util.concurrent.CountDownLatch

import com.facebook.internal.instrument.crashshield.CrashShieldHandler as ThrowableGuard

import ads.max.banner.MaxBannerModel
import max.controllers.InterstitialAdController

/** Runs one of several tasks on [c], selected by [b_3]. */
class a_2(
    @JvmField val c: Any,
    @JvmField val b_3: Int
) : Runnable {

    /**
     * Each branch casts c to its own type, so a c that does not match b_3 throws
     * ClassCastException. Any b_3 above 28, or below 0, reaches the RenlaRixInterstitialAd
     * branch.
     */
    override fun run() {
        when (b_3) {
            // Room's private onAutoCloseCallback (reset the table triggers, close the cleanup statement,
            // under the tracker's lock) is the callback the tracker gave its AutoCloser: that runs.
            0 -> @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") run {
                var helper: Any? = (c as InvalidationTracker).database.openHelper
                while (helper !is AutoClosingRoomOpenHelper && helper is DelegatingOpenHelper) helper = helper.delegate
                (helper as? AutoClosingRoomOpenHelper)?.autoCloser?.onAutoCloseCallback?.run()
            }
            1 -> {
                // window's internal session consumer: accept(0), the inactive state, ends the session and posts the app callback's onSessionEnded(null), the same job as its private lambda.
                @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
                (c as androidx.window.area.WindowAreaControllerImpl.RearDisplaySessionConsumer).accept(0)
            }
            2 -> {
                val self = c as Consumer<WindowLayoutInfo>
                // Delivers a layout that carries the empty display-feature list.
                self.accept(WindowLayoutInfo(emptyList()))
            }
            // Kotlin-internal members of work-runtime (public in its classes): the worker's own cancel hook.
            3 -> @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
            (c as CoroutineWorker).let { if (it.future.isCancelled) it.job.cancel(null) }
            4 -> {
                val self = c as MaxBannerModel
                // A null adView skips both calls.
                self.adView?.visibility = View.GONE
                self.adView?.stopAutoRefresh()
            }
            5 -> com.chartboost.sdk.impl.d_2.a(c as com.chartboost.sdk.impl.d_2)
            6 -> pk.i(c as pk)
            7 -> xj.a(c as xj)
            8 -> zb_2.a(c as zb_2)
            9 -> {
                val self = c as InterstitialAdController
                // Both listeners are detached before destroy, and the field is cleared even when
                // no ad was set.
                self.interstitialAd?.let {
                    it.setListener(null)
                    it.setRevenueListener(null)
                    it.destroy()
                }
                self.interstitialAd = null
            }
            // AppLovin 13.1.0's public calls that run the same private tasks these branches copied.
            10 -> (c as AppLovinFullscreenActivity).onBackPressed()
            11 -> com.applovin.impl.sdk.AppLovinBroadcastManager.sendBroadcastSync(c as CommunicatorMessageImpl, null)
            12 -> (c as MaxFullscreenAdImpl).destroy()
            13 -> Class.forName("com.applovin.impl.mediation.ads.MaxFullscreenAdImpl\$b").getDeclaredMethod("a").apply { isAccessible = true }.invoke(c)
            // The expiry timer's task: public d() expires the ad and tells its listener, then the SDK's
            // expiration manager drops the timer.
            14 -> (c as com.applovin.impl.sdk.b).let { it.d(); com.applovin.impl.sdk.j.u0?.f()?.a(it) }
            15 -> f::class.java.getDeclaredMethod("i").apply { isAccessible = true }.invoke(c as f)
            16 -> l_2.b(c as l_2)
            17 -> (c as com.applovin.impl.sdk.network.b).b()
            18 -> (c as MaxNativeAdView).isSelected = true
            19 -> (c as MaxAdPlacer).clearAds()
            // facebook-core's internal AppEventQueue and FlushReason (public in its classes).
            20 -> @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") run {
                val reason = c as com.facebook.appevents.FlushReason
                // With the guard disabled for h the call is skipped, and any Throwable from h.d
                // goes to handleThrowable instead of leaving run.
                if (!ThrowableGuard.isObjectCrashing(com.facebook.appevents.AppEventQueue::class.java)) {
                    try {
                        com.facebook.appevents.AppEventQueue.flushAndWait(reason)
                    } catch (e: Throwable) {
                        ThrowableGuard.handleThrowable(e, com.facebook.appevents.AppEventQueue::class.java)
                    }
                }
            }
            21 -> s_2.g(c as s_2)
            22 -> {
                val self = c as w_2
                val enableCrashShield = x_2
                val exceptionAnalysisEnabled = x_2.isEnabled(self.b)
                self.a.onCompleted(exceptionAnalysisEnabled)
            }
            23 -> (c as com.google.android.material.timepicker.e_2).i()
            24 -> (c as InMobiInterstitial).show()
            25 -> (c as CountDownLatch).countDown()
            26 -> AdRendererContainer.a(c as AdRendererContainer)
            27 -> RenlaRix.a(c as SdkInitListener)
            28 -> RenlaRixBannerAd.e(c as RenlaRixBannerAd)
            else -> RenlaRixInterstitialAd.c(c as RenlaRixInterstitialAd)
        }
    }
}
