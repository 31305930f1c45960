/*
 * Runs one of thirty deferred actions on a single target, with the action picked by the type
 * number given at construction, so one Runnable class can be posted for many unrelated jobs. Each
 * branch casts the target to the type it needs, so a null or mismatched target fails only when
 * run() is called. Values 0 to 28 have branches of their own, and every other number reaches the
 * last branch. Several branches share a pattern: they check a nullable field before using it,
 * clear listeners before dropping an object, or hold a lock while they read or change shared data.
 */
package app.ads.callbacks

import android.app.Activity
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.video.PlaybackVideoGraphWrapper
import androidx.recyclerview.widget.RecyclerView
import com.facebook.appevents.suggestedevents.ViewOnClickListener as ListenerAttacher
import autotrack.ViewHierarchy
import autotrack.ViewScanTask
import com.amazon.aps.ads.activity.ApsInterstitialActivity
import com.applovin.mediation.adapter.MaxAdapter
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAdPreloader
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.ogury.ad.internal.d1_2
import com.ogury.ad.internal.e5_2
import ads.StableMediaView as ExactRelayoutView
import common.PersistedQueue
import app.download.Logger2 as Logger
import adunits.AdUnitCatalog as MediationConfig
import app.network.NetworkMonitor
import ads.admob.events.InterstitialHolder as InterstitialAdapter
import mediation.BannerController
import mediation.adapters.AdInitListener as InitializationListener
import ad.bridge.AdListenerBridge
import notice.ToastHolder
import overlay.OverlayController
import interstitial.preload.PreloadInterstitialAd as PreloadInterstitialAdapter
import com.facebook.appevents.codeless.internal.SensitiveUserDataUtils as SensitiveViews
import app.context2.readFromSettings
import ads.rewarded2.RewardedAdHolder as RewardedAdapter
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as CrashGuard
import scheduling.RefreshTask
import app.actions.FocusChangeListener as FocusWatcher
import app.actions.SecondLayerView
import shared.PendingIntentTask
import app.interstitial.InterstitialController as StateSettler
import sync.PendingCounter
import taskqueue.DeferredQueue
import tasks.DeferredTask
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView
import tech.jalvalor.mediation.max.CrackleMediationAdapter
import textinput.ClearTextIconDelegate
import textinput.DropdownIconDelegate
import util.LogFormat
import com.facebook.appevents.internal.AppEventUtility as RootViews

/**
 * Runnable that performs the action selected by [type] on [target].
 */
class RunnableDispatcher(val target: Any?, val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val dialog = target as d1_2
                d1_2.a(dialog)
            }

            1 -> {
                val task = target as e5_2
                e5_2.a(task)
            }

            2 -> {
                val viewer = target as SecondLayerView
                (viewer.appBarLayout.value as AppBarLayout).bringToFront()
                (viewer.appBarLayout.value as AppBarLayout).setExpanded(true, true)
                // Focus moves to the header only after the app bar has been raised above its
                // siblings and told to expand with animation. A global focus listener of type 0 is
                // registered last.
                viewer.ucHeader.requestFocus()
                viewer.viewTreeObserver.addOnGlobalFocusChangeListener(
                    FocusWatcher(viewer, 0)
                )
            }

            3 -> {
                val layout = target as ExactRelayoutView
                // The view is measured at exactly its current width and height and laid out at its
                // current bounds, so its children get a fresh measure and layout pass without
                // waiting for the parent. For example, a 320 by 50 view stays 320 by 50.
                layout.measure(
                    View.MeasureSpec.makeMeasureSpec(layout.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(layout.height, View.MeasureSpec.EXACTLY)
                )
                layout.layout(layout.left, layout.top, layout.right, layout.bottom)
            }

            4 -> {
                val recyclerView = target as RecyclerView
                recyclerView.requestLayout()
            }

            5 -> {
                val view = target as CrackleRtbBannerView
                // listener may be null, and the display callback is sent only when it is set.
                if (view.listener != null) {
                    view.listener!!.onAdDisplayed()
                }
            }

            6 -> {
                val holder = target as ToastHolder
                if (holder.toast != null) {
                    holder.toast!!.show()
                }
            }

            7 -> {
                val counter = target as PendingCounter
                // The whole countdown runs under counter.lock, so two runnables cannot both act on
                // the same count value.
                synchronized(counter.lock) {
                    if (!counter.released) {
                        // Worked cases: pending 2 becomes 1 and nothing else happens; 1 becomes 0
                        // and complete() is called; 0 becomes -1 and an IllegalStateException is
                        // stored as the failure. Once released is true, the count is no longer
                        // touched.
                        counter.pending--
                        if (counter.pending <= 0L) {
                            if (counter.pending < 0L) {
                                val exception = IllegalStateException()
                                // Taking the same lock again here does not block, because JVM
                                // monitors are reentrant for the thread that already holds them.
                                synchronized(counter.lock) {
                                    counter.failure = exception
                                }
                            } else {
                                counter.complete()
                            }
                        }
                    }
                }
            }

            8 -> {
                val entry = target as RefreshTask
                // A refresh only happens when the owner reports itself stale, so a run arriving
                // just after a refresh does nothing.
                if (entry.owner.isStale()) {
                    entry.owner.refresh()
                }
            }

            9 -> {
                val task = target as ViewScanTask
                // A task already marked as crashing is skipped entirely and is not scanned again.
                if (CrashGuard.isObjectCrashing(task)) return
                try {
                    val ref = task.activityRef
                    try {
                        // The activity is held weakly and read twice. If it has been collected, or
                        // no root view is found, the scan stops without attaching anything.
                        val rootView = RootViews.getRootView(ref.get() as Activity?)
                        val activity = ref.get() as Activity?
                        if (rootView == null || activity == null) return
                        val views = ViewHierarchy.getChildViews(rootView) as ArrayList<View>
                        for (view in views) {
                            // Views flagged as holding sensitive user data are skipped before
                            // their text is even read.
                            if (SensitiveViews.isSensitiveUserData(view)) continue
                            val text = ViewHierarchy.getTextOf(view)
                            // Only text of 1 to 300 characters qualifies. An empty label is passed
                            // over, and so is a 301-character one.
                            if (text.isNotEmpty() && text.length <= 300) {
                                val activityName = activity.localClassName
                                @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
                                ListenerAttacher.attachListener(
                                    view,
                                    rootView,
                                    activityName
                                )
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                } catch (th: Throwable) {
                    // Exceptions from the scan are swallowed by the inner catch. Only throwables
                    // that are not Exceptions, such as errors, reach here and are reported against
                    // this task.
                    CrashGuard.handleThrowable(th, task)
                }
            }

            10 -> {
                val settler = target as StateSettler
                // The flag is reset before the state check, so it is false after every run whether
                // or not a state is applied.
                settler.animationPosted = false
                val behavior = settler.owner as SideSheetBehavior<*>
                // Settling either continues or, when the behavior's state field is 2, the target
                // state is applied. In any other state the run does nothing.
                // The public setState settles on: it continues the drag helper's slide while
                // the sheet moves and applies the target state once it stops.
                if (behavior.state == 2) {
                    behavior.setState(settler.pendingValue)
                }
            }

            11 -> {
                val handler = target as NetworkMonitor
                val sink = handler.eventSink
                // The network types are computed from the active network's capabilities at the
                // moment this runs and sent to the sink as a success event.
                val manager = handler.connectivity.target as ConnectivityManager
                sink.success(
                    AdListenerBridge.getNetworkTypes(manager.getNetworkCapabilities(manager.activeNetwork))
                )
            }

            12 -> {
                val controller = target as BannerController
                // Detach comes before clearCache, and each step checks banner again. Both
                // references are nulled at the end even when there was no banner.
                if (controller.banner != null) {
                    controller.banner!!.detach()
                }
                if (controller.banner != null) {
                    controller.banner!!.clearCache()
                }
                controller.banner = null
                controller.callback = null
            }

            13 -> {
                MediationConfig.getInstance()
                // Worked cases: with the setting "1" and "AM" in the network list, adapter
                // initialization stays enabled. With any other setting value, or "AM" absent, it
                // is disabled first. MobileAds.initialize runs in every case, and disabling only
                // takes effect when done before it.
                val multiMediationEnabled = (readFromSettings(
                    "multi_mediation_flag"
                ) == "1")

                val activity = (target as Activity)
                if (!multiMediationEnabled || !(MediationConfig.getInstance().networks as ArrayList<*>).contains(
                        "AM"
                    )
                ) {
                    MobileAds.disableMediationAdapterInitialization(activity)
                }

                MobileAds.initialize(activity, InitializationListener())
            }

            14 -> {
                val activity = target as ApsInterstitialActivity
                // The view is made INVISIBLE, which keeps its layout space, when c() returns true,
                // and VISIBLE otherwise. The non-null assertion throws if the activity's layout
                // lacks that id.
                activity.findViewById<View>(2131362844)!!
                    .visibility = if (activity.c()) View.INVISIBLE else View.VISIBLE
            }

            15 -> {
                val delegate = target as ClearTextIconDelegate
                delegate.animateIcon(true)
            }

            16 -> {
                val delegate = target as DropdownIconDelegate
                val open = delegate.autoCompleteView.isPopupShowing
                // Icon and stored flag are both set from the same reading of isPopupShowing, so
                // they cannot disagree after this run.
                delegate.updateIconChecked(open)
                delegate.popupShowing = open
            }

            17 -> {
                val layout = target as TextInputLayout
                // The non-null assertion throws if the layout has no EditText attached.
                layout.editText!!.requestLayout()
            }

            18 -> {
                val controller = target as OverlayController
                controller.setVisible(false)
            }

            19 -> {
                val store = target as PersistedQueue
                // Locking on the item deque keeps other code that synchronizes on that deque from
                // changing it while it is written out.
                synchronized(store.items as ArrayDeque<*>) {
                    val edit = (store.preferences as SharedPreferences).edit()
                    val key = store.key as String

                    val builder = StringBuilder()
                    for (value in store.items as ArrayDeque<*>) {
                        // Each item is followed by the separator, the last one included. For
                        // example, items a and b with separator "," give "a,b,", and an empty
                        // queue stores an empty string.
                        builder.append(value as String).append(store.separator as String)
                    }
                    // commit writes to storage synchronously on this thread, unlike apply, before
                    // the lock is released.
                    edit.putString(key, builder.toString()).commit()
                }
            }

            20 -> {
                val task = target as PendingIntentTask
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + task.intent.action + " finishing."
                )

                // trySetResult does not throw if the task was already completed, so this timeout
                // path is harmless after a normal completion.
                task.completion.trySetResult(null)
            }

            21 -> {
                // The queue is drained front to back until it is empty or blocker is set. The
                // front task is removed only after its action returns, so an action that throws
                // stays queued, while one that sets blocker is still removed before the loop
                // stops.
                while (true) {
                    val queue = target as DeferredQueue
                    val tasks = queue.pending
                    if (tasks.isEmpty() || queue.blocker != null) {
                        break
                    }

                    (tasks[0] as DeferredTask).action.run()
                    tasks.removeAt(0)
                }
            }

            22 -> {
                val completionListener = target as MaxAdapter.OnCompletionListener
                CrackleMediationAdapter.notifyInitialized(completionListener)
            }

            23 -> {
                val adapter = target as InterstitialAdapter
                // Callbacks are detached before the reference is dropped, so the ad object stops
                // reporting to this holder even if something else still references it.
                if (adapter.interstitialAd != null) {
                    adapter.interstitialAd!!.fullScreenContentCallback = null
                    adapter.interstitialAd!!.onPaidEventListener = null
                }
                adapter.interstitialAd = null
            }

            24 -> {
                val adapter = target as PreloadInterstitialAdapter
                LogFormat.logJoined(
                    "admob: preload-interstitial: destroyPreloadInterstitialAd: preloadId: ",
                    adapter.preloadId,
                    "MultiMediation:"
                )
                // An empty preloadId means there is nothing to destroy. A failed destroy is only
                // logged, so the callback cleanup below still runs.
                if (adapter.preloadId.isNotEmpty()) {
                    try {
                        InterstitialAdPreloader.destroy(adapter.preloadId)
                        Logger.debug(
                            "MultiMediation:",
                            "admob: preload-interstitial: destroyPreloadInterstitialAd: DESTROY COMPLETE"
                        )
                    } catch (e: Exception) {
                        Logger.error(
                            "MultiMediation:",
                            "Exception in admob preload interstitial",
                            e
                        )
                    }
                }
                // Same detach-then-drop order as branch 23, applied after the preload has been
                // handled.
                if (adapter.interstitialAd != null) {
                    adapter.interstitialAd!!.fullScreenContentCallback = null
                    adapter.interstitialAd!!.onPaidEventListener = null
                }
                adapter.interstitialAd = null
            }

            25 -> {
                val adapter = target as RewardedAdapter
                if (adapter.rewardedAd != null) {
                    adapter.rewardedAd!!.fullScreenContentCallback = null
                    adapter.rewardedAd!!.onPaidEventListener = null
                }
                adapter.rewardedAd = null
            }

            26 -> {
                val processOwner = target as ProcessLifecycleOwner

                // Pause is dispatched before stop because the stop check only passes once pause
                // has been sent. Each call does nothing when its own condition does not hold.
                @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
                processOwner.dispatchPauseIfNeeded()

                @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
                processOwner.dispatchStopIfNeeded()
            }

            27 -> {
                val listener = target as DefaultAnalyticsCollector
                // release() posts the player-released event and the listeners' release.
                listener.release()
            }

            28 -> {
                val source = target as SsMediaSource
                // The private method is looked up and called by reflection. A missing method
                // throws NoSuchMethodException, and an exception inside it arrives wrapped in
                // InvocationTargetException.
                SsMediaSource::class.java.getDeclaredMethod("startLoadingManifest").apply { isAccessible = true }.invoke(source)
            }

            else -> {
                val wrapper = target as PlaybackVideoGraphWrapper
                // The private counter is read and written back one lower by reflection, for
                // example 2 becomes 1. A missing field throws NoSuchFieldException.
                PlaybackVideoGraphWrapper::class.java.getDeclaredField("pendingFlushCount").apply { isAccessible = true }.let { it.setInt(wrapper, it.getInt(wrapper) - 1) }
            }
        }
    }
}
