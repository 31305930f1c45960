/*
 * Runs many small jobs through one Runnable: taskId picks a branch, and target and payload are
 * cast to whatever that branch needs, so a mismatched pair fails with ClassCastException only when
 * run. Branches query billing history, show full-screen and banner ads, send crash-guarded
 * analytics, release banner views, keep task-queue bookkeeping, complete a task source from a
 * Callable, and forward media and font callbacks. The four full-screen show branches share
 * startActivityChecked, and branches 17 and 18 share TaskEntry and TaskHandle state. Any taskId
 * outside 0 to 28 falls to the audio-track release branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch

import ads.ListenerAdapter
import ads.loading.DirectAdEvents
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapper as PurchaseClientWrapper
import kotlin.coroutines.EmptyCoroutineContext
import ads.loading.InterstitialEventListener
import ads.loading.RewardedAdEventHandler
import ads.admob.events.AdCallbackRouter
import ads.admob.events.InterstitialHolder
import ads.rewarded2.RewardedAdHolder
import ads.rewarded2.RewardedEventListener
import ad.bridge.AdListenerBridge
import ad.model.AdUnitData
import app.ads3.AdRequestFactory
import app.download.Logger2
import app.functions.OneArgFunction
import app.mediation.admob.AdmobBannerModel
import app.mediation2.AdDecisionMaker
import app.network.NetworkMonitor
import app.tasks.DelegatingConstraint
import app.tasks.TaskEntry
import app.tasks.TaskHandle
import app.tasks.TaskQueue
import cache.AdRequestor
import errors.ErrorReporter
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager as AppEvents
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper as AppEventsSender
import androidx.media3.extractor.SeekMap as MediaSeekMap
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as ThrowableGuard
import interstitial.preload.PreloadInterstitialAd
import java.util.concurrent.Callable as ParcelLoader
import androidx.media3.extractor.ExtractorOutput as StreamingMediaPeriod
import mediation.adapters.InMobiMediationAdapter
import mediation.adapters.VungleAdapter
import metrics.AppProcessState
import app.perf.TraceProto.Builder as RewardedAdHandler
import app.perf.TraceProto as UpgradeContinuation
import presentation.Holder
import presentation.Presenter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.DispatchQueue
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import com.google.android.gms.ads.interstitial.InterstitialAdPreloader
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.perf.metrics.AppStartTrace
import com.inmobi.ads.InMobiBanner
import com.ogury.ad.internal.e5_2
import com.ogury.ad.internal.v8
import com.safedk.android.utils.Logger
import com.vungle.ads.VungleBannerView
import com.vungle.ads.internal.persistence.FilePreferences
import io.bidmachine.rendering.ad.view.AdView
import io.bidmachine.rendering.model.PrivacySheetParams
import java.io.Serializable
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialAd
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialDirect
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedDirect
import tech.jalvalor.cracklertbsdk.renmevel.data.response.BidResponse
import tech.jalvalor.cracklertbsdk.data.AdData
import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded

/**
 * Holds one task. taskId is fixed at construction, while target and payload are typed Any so the
 * one class can carry every branch's arguments, and nothing is checked until run.
 */
class TaskRunnable(
    val taskId: Int,
    val target: Any,
    val payload: Any,
) : Runnable {

    /**
     * Runs the chosen branch once per call, on whichever thread executes it. Results leave through
     * the cast objects (listeners, sinks, task sources), since run returns nothing.
     */
    override fun run() {
        when (taskId) {

            /* ================= BILLING ================= */

            0 -> {
                val wrapper = target as PurchaseClientWrapper
                val queryPurchaseHistoryRunnable = payload as Runnable
                // The guard is keyed on the wrapper class, not the instance, so once that class is
                // flagged as crashing, every history query from this branch is skipped. A throw is
                // handed to the guard instead of escaping run.
                if (!ThrowableGuard.isObjectCrashing(PurchaseClientWrapper::class.java)) {
                    try {
                        // The wrapper's public history query runs the library's own next step:
                        // the SKU details of the purchases in the history, then the runnable.
                        wrapper.queryPurchaseHistory("inapp", queryPurchaseHistoryRunnable)
                    } catch (e: Throwable) {
                        ThrowableGuard.handleThrowable(e, PurchaseClientWrapper::class.java)
                    }
                }
            }

            1 -> e5_2.a(
                target as kotlin.String,
                payload as e5_2
            )

            2 -> v8.a(
                target as v8,
                payload as OneArgFunction
            )

            3 -> AdView.n(
                target as AdView,
                payload as PrivacySheetParams
            )

            /* ================= AD SHOW ================= */

            4 -> startActivityChecked(
                target as Activity,
                Intent(target, ShowInterstitial::class.java).apply {
                    (payload as CrackleRtbInterstitialAd).let {
                        // The ad's VAST data and the activity's current orientation go in as
                        // extras. The listener is stored in the show activity's static field t
                        // while the intent is built, before the activity starts, so a later show
                        // overwrites the listener of an earlier one.
                        putExtra("vast_data", it.vastAd)
                        putExtra("ORIENTATION", target.baseContext.resources.configuration.orientation)
                        ShowInterstitial.t = InterstitialEventListener(it)
                    }
                }
            )

            5 -> startActivityChecked(
                target as Activity,
                Intent(target, ShowInterstitial::class.java).apply {
                    (payload as CrackleRtbInterstitialDirect).let {
                        putExtra("vast_data", it.vastAd)
                        putExtra("ORIENTATION", target.baseContext.resources.configuration.orientation)
                        // This follows branch 4, but a direct interstitial gets a DirectAdEvents
                        // listener.
                        ShowInterstitial.t = DirectAdEvents(it)
                    }
                }
            )

            6 -> startActivityChecked(
                target as Activity,
                Intent(target, ShowRewarded::class.java).apply {
                    (payload as CrackleRtbRewardedAd).let {
                        putExtra("vast_data", it.vastAd)
                        putExtra("ORIENTATION", target.baseContext.resources.configuration.orientation)
                        // Rewarded ads open ShowRewarded and set that activity's static listener
                        // instead.
                        ShowRewarded.t = RewardedAdEventHandler(it)
                    }
                }
            )

            7 -> startActivityChecked(
                target as Activity,
                Intent(target, ShowRewarded::class.java).apply {
                    (payload as CrackleRtbRewardedDirect).let {
                        putExtra("vast_data", it.vastAd)
                        putExtra("ORIENTATION", target.baseContext.resources.configuration.orientation)
                        // DirectAdEvents also serves the direct rewarded ad, here through
                        // ShowRewarded's field.
                        ShowRewarded.t = DirectAdEvents(it)
                    }
                }
            )

            /* ================= BANNER UI ================= */

            8 -> {
                // Installs a new bid in the banner. If the current loader view is attached, it is
                // detached and reset first; then the bid's markup is queued on that same view, the
                // banner is sized to the creative, and the view is re-added.
                target as CrackleRtbBannerView
                val bid = payload as BidResponse

                val vastView = target.loader
                if (vastView?.parent != null) {
                    // Only an attached view goes through this reset. The banner loses its old bid
                    // and is marked not ready before the view is removed.
                    target.bidResponse = null
                    target.ready = false
                    target.removeView(vastView)
                    if (vastView != null) {
                        // Reset the previous creative before it is reused
                        try {
                            vastView.webView.stopLoading()
                            vastView.layoutReady = false
                            vastView.viewable = false
                            vastView.layoutDone = false
                            vastView.currentPosition = Rect()
                            vastView.state = 0
                            vastView.pendingUrl = null
                        } catch (t: Throwable) {
                        }
                    }
                }

                target.bidResponse = bid
                // This only stores the markup as pendingUrl; nothing in this branch loads it.
                vastView?.pendingUrl = bid.adm

                val w = target.bidResponse?.creativeWidth ?: 0
                val h = target.bidResponse?.creativeHeight ?: 0

                // Converts dp to pixels with the screen density and falls back to 0 on any
                // failure. For example, at density 2.0, 320 dp gives 640 px and 50 dp gives 100
                // px.
                fun dp(v: Int): Int {
                    return try {
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            v.toFloat(),
                            target.context.resources.displayMetrics
                        ).toInt()
                    } catch (t: Throwable) { 0 }
                }

                // The banner is centered and sized in pixels. A missing bid size or a failed
                // conversion gives 0, which makes that side zero-sized.
                target.layoutParams =
                    FrameLayout.LayoutParams(
                        dp(w),
                        dp(h),
                        Gravity.CENTER
                    )

                target.addView(vastView)

                // The listener gets the creative size in dp, not the pixel values used for layout,
                // together with the bid's price and currency.
                target.listener
                    ?.onAdLoadSucceeded(
                        AdData(
                            bid.price,
                            bid.cur,
                            w,
                            h
                        )
                    )
            }

            /* ================= ANALYTICS ================= */

            9 -> {
                val applicationId = target as kotlin.String
                val event = payload as com.facebook.appevents.AppEvent
                // Uses two nested guards, one per class, so if either class is flagged as crashing
                // its part is skipped. A throw is reported against the class whose block raised
                // it.
                if (!ThrowableGuard.isObjectCrashing(AppEvents::class.java)) {
                    try {
                        val list = listOf(event)
                        if (!ThrowableGuard.isObjectCrashing(AppEventsSender::class.java)) {
                            try {
                                // The single event goes out as a one-element list under the given
                                // application id.
                                AppEventsSender.sendCustomEvents(applicationId, list)
                            } catch (e: Throwable) {
                                ThrowableGuard.handleThrowable(e, AppEventsSender::class.java)
                            }
                        }
                    } catch (e: Throwable) {
                        ThrowableGuard.handleThrowable(e, AppEvents::class.java)
                    }
                }
            }

            /* ================= STORAGE ================= */

            10 -> FilePreferences.a(
                target as FilePreferences,
                payload as Serializable
            )

            /* ================= RESULTS / CLEANUP ================= */

            11 -> (target as NetworkMonitor).eventSink.success(payload as List<*>)

            // Destroys the InMobi banner, then clears the adapter's references and destroys its
            // stored view as well, so the adapter holds no banner afterwards.
            12 -> {
                (target as InMobiBanner).destroy()
                (payload as InMobiMediationAdapter).run {
                    bannerAd = null
                    bannerView?.destroy()
                    bannerView = null
                }
            }

            13 -> {
                (target as VungleBannerView).apply {
                    // The listener is cleared before finishAd, so no callback raised while the ad
                    // finishes reaches a listener. The adapter then drops both banner references.
                    setAdListener(null)
                    finishAd()
                }
                (payload as VungleAdapter).run {
                    pendingBanner = null
                    bannerView = null
                }
            }

            /* ================= MISC ================= */

            14 -> {
                // Reads the holder's items when the task runs, not when it was posted, and hands
                // them to the presenter.
                val items = (target as Holder).state.items
                Presenter.applyItems(payload as Presenter, items)
            }

            15 -> {
                // The period sets the seek map on its own thread (an ICY stream counts as
                // unseekable), refreshes duration and liveness, notifies its listener and
                // finishes preparation once.
                (target as StreamingMediaPeriod).seekMap(payload as MediaSeekMap)
            }

            16 -> {
                @Suppress("UNCHECKED_CAST")
                val source = payload as TaskCompletionSource<Any?>
                val loader = target as ParcelLoader<*>
                try {
                    // The Callable's return value, null included, completes the task source, and
                    // an Exception completes it as a failure instead. An Error is not caught and
                    // propagates out of run.
                    source.setResult(loader.call())
                } catch (e: Exception) {
                    source.setException(e)
                }
            }

            17 -> {
                val entry = target as TaskEntry
                val handle = payload as TaskHandle
                // Runs the handle's work first, and only then records the handle on the entry and
                // runs the completion. If the work throws, the entry keeps its old handle and the
                // completion never runs.
                handle.runnable.run()
                entry.handle = handle
                entry.completion.run()
            }

            18 -> {
                val queue = target as TaskQueue
                val entry = payload as TaskEntry
                // All moves and scheduling happen while holding the queue's lock, so other code
                // locking the same queue sees either none or all of these changes.
                synchronized(queue) {
                    @Suppress("UNCHECKED_CAST")
                    val prev = HashSet(queue.ready as HashSet<TaskEntry>)
                    @Suppress("UNCHECKED_CAST")
                    (queue.pending as HashSet<TaskEntry>).remove(entry)
                    @Suppress("UNCHECKED_CAST")
                    (queue.ready as HashSet<TaskEntry>).add(entry)

                    // Drop the indexed key unless the handle's constraint is still met
                    val handle = entry.handle
                    val manager = handle?.manager
                    // The index key is removed when there is no handle, no manager, or an unmet
                    // constraint. With a met constraint, the index keeps the key.
                    if (handle == null || manager == null || !(manager.constraint as DelegatingConstraint).isMet()) {
                        if (entry.handle?.key() != null) {
                            @Suppress("UNCHECKED_CAST")
                            (queue.index as HashMap<Any?, Any?>).remove(entry.handle?.key())
                        }
                    }

                    // The new entry is scheduled first, then each previously ready entry again, in
                    // the snapshot's HashSet iteration order, which is not fixed.
                    queue.schedule(entry)

                    for (it in prev) {
                        queue.schedule(it)
                    }
                }
            }

            19 -> (target as AdRequestor).apply {
                // Preferences are opened only while prefs is null. A null context leaves it null,
                // so a later run tries again, and once set it is not replaced.
                if (prefs == null) {
                    prefs = (payload as Context?)
                        ?.getSharedPreferences(
                            "FirebasePerfSharedPrefs",
                            Context.MODE_PRIVATE
                        )
                }
            }

            20 -> {
                target as AdmobBannerModel
                payload as AdUnitData

                // Chooses the view to load. With no primary view, one is created; a primary with
                // the same unit id is reused as is. A different id loads into the secondary view
                // when the model's unit is the one currently shown, and otherwise recreates the
                // primary. For example, a primary on unit A that is showing, given payload unit B,
                // yields the secondary view.
                val adView = if (target.bannerView == null) {
                    Logger2.debug("MultiMediation:", "banner: primaryAdView is null, creating primary adView")
                    target.loadBanner(false, payload.adUnitId, target.getAdListener())
                    target.bannerView
                } else if (payload.adUnitId == target.bannerView!!.adUnitId) {
                    Logger2.debug("MultiMediation:", "banner: primaryAdView has same adUnitId, reUsing the same view.")
                    target.bannerView
                } else {
                    Logger2.debug("MultiMediation:", "banner: primaryAdView has different ID, checking show status.")
                    if (AdDecisionMaker.getInstance().currentRequest().shownAdUnit == target.adUnitName) {
                        Logger2.debug("MultiMediation:", "banner: primaryAdView is currently in display, creating secondary adView.")
                        target.loadBanner(true, payload.adUnitId, target.getAdListener())
                        target.altBannerView
                    } else {
                        Logger2.debug("MultiMediation:", "banner: primaryAdView is NOT  in display, re-creating primary adView with different ID")
                        target.loadBanner(false, payload.adUnitId, target.getAdListener())
                        target.bannerView
                    }
                }

                // The request carries the payload's CPM floor and the model's unit name, and is
                // built once for whichever view was chosen.
                val request = AdRequestFactory.buildAdRequest(
                    payload.cpmFloor,
                    target.adUnitName
                ).build()

                // If the chosen view is still null after loadBanner, no request is sent. In the
                // reuse case, the same view simply loads again.
                adView?.apply {
                    Logger2.debug("MultiMediation:", "banner: sending load request for adUnitId: $adUnitId")
                    loadAd(request)
                }
            }

            21 -> {
                target as InterstitialHolder
                payload as Activity

                try {
                    // A garbage collection is requested before showing. A null ad makes the show a
                    // no-op, and any Exception from show destroys the holder.
                    System.gc()
                    Logger2.debug("MultiMediation:", "admob: interstitial: showing interstitial ad")
                    target.interstitialAd?.show(payload)
                } catch (ex: Exception) {
                    Logger2.debug("MultiMediation:", "admob: interstitial: gotShowCall to interstitial: exception: $ex")
                    target.destroy()
                }
            }

            22 -> {
                target as PreloadInterstitialAd
                payload as Activity

                try {
                    System.gc()
                    // pollAd takes a ready preloaded ad for this preload id. With none available,
                    // the controller is asked to preload again with the reason, and nothing is
                    // shown.
                    val preList = InterstitialAdPreloader.pollAd(target.preloadId)
                    if (preList == null) {
                        Logger2.debug("MultiMediation:", "admob: preload-interstitial: pollAd returned null")
                        target.preloadInterstitialController.preloadAd(
                            target.adUnitName,
                            "No preloaded ad available"
                        )
                    } else {
                        target.interstitialAd = preList
                        // Both callbacks are created on first use and kept on the target, so every
                        // later ad shown from this holder gets the same router and adapter
                        // instances.
                        val showCallback = target.showCallback
                            ?: AdCallbackRouter(target, 1).also { target.showCallback = it }
                        preList.fullScreenContentCallback = showCallback
                        val fullScreenCallback = target.fullScreenCallback
                            ?: ListenerAdapter(target, 20).also { target.fullScreenCallback = it }
                        preList.onPaidEventListener = fullScreenCallback

                        Logger2.debug("MultiMediation:", "admob: preload-interstitial: showing preloaded ad")
                        preList.show(payload)
                    }
                } catch (ex: Exception) {
                    // Any Exception is logged and triggers a fresh preload carrying its message,
                    // or a fixed text when the message is null.
                    ErrorReporter.logError("admob: preload-interstitial: error showing ad: ", ex.message, "MultiMediation:")
                    target.preloadInterstitialController.preloadAd(
                        target.adUnitName,
                        ex.message ?: "Unknown error"
                    )
                }
            }

            23 -> {
                val trace = target as AppStartTrace
                // The builder payload is built into a message before it is passed on with the
                // process state. The cast fails if build() returns another type.
                val metric = (payload as RewardedAdHandler).build() as UpgradeContinuation
                trace.c.c(metric, AppProcessState.FOREGROUND_BACKGROUND)
            }

            24 -> {
                target as RewardedAdHolder
                payload as Activity

                try {
                    System.gc()
                    Logger2.debug("MultiMediation:", "admob: rewarded: showing rewarded ad")
                    // Follows the interstitial branch, except that a fresh RewardedEventListener
                    // bound to the holder is made on each show and a failure destroys only the
                    // rewarded ad.
                    target.rewardedAd?.show(payload, RewardedEventListener(target))
                } catch (ex: Exception) {
                    Logger2.debug("MultiMediation:", "admob: rewarded: gotShowCall to rewarded: exception: $ex")
                    target.destroyRewardedAd()
                }
            }

            25 -> (target as ResourcesCompat.FontCallback).run {
                // Delivers the retrieved typeface to the callback on whichever thread runs this
                // task.
                onFontRetrieved(payload as Typeface)
            }

            26 -> {
                val queue = target as DispatchQueue
                val runnable = payload as Runnable
                // The queue's public dispatch ends in this same step: the runnable is queued
                // (a full queue throws IllegalStateException) and the queue drained.
                queue.dispatchAndEnqueue(EmptyCoroutineContext, runnable)
            }

            // The observer's network type is read when the task runs, so the listener gets the
            // current value rather than one captured when the task was posted.
            27 -> (payload as NetworkTypeObserver.Listener).onNetworkTypeChanged(
                (target as NetworkTypeObserver).networkType
            )

            28 -> (target as AudioRendererEventListener.EventDispatcher).run {
                // Reports the given decoder name as released. Every taskId beyond the numbered
                // branches ends in the audio-track branch below.
                decoderReleased(payload as kotlin.String)
            }

            else -> (target as AudioSink.Listener).onAudioTrackReleased(
                payload as AudioSink.AudioTrackConfig
            )
        }
    }

    companion object {
        /**
         * Logs the call first, even when the intent is null, and starts the activity only for a
         * non-null intent. The show branches always pass a freshly built intent.
         */
        fun startActivityChecked(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")

            if (intent == null) {
                return
            }

            activity.startActivity(intent)
        }
    }
}
