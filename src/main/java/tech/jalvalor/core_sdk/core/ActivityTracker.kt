/*
 * Tracks which ad views belong to which activity and keeps their automatic refreshes in step with
 * the activity lifecycle. ActivityAdViewRegistry.activityAdViewMap holds one entry per activity,
 * plus a shared entry under "crackle". On pause, each view's scheduled refreshTask is removed from
 * AdManager.handler and the view is flagged true. On resume, the activity's views and the flagged
 * shared views are reloaded, and their flags are reset to false. On destroy, the activity's entry
 * is removed, and on stop the SDK data is saved off the main thread. Every read or write of the
 * map is synchronized on the map itself.
 */
package tech.jalvalor.core_sdk.core

import tech.jalvalor.core_sdk.core.CrackleAdFormat as AdFormat
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ads8.ActivityAdView
import app.ads8.ActivityAdViewRegistry
import app.ads8.AdManager
import app.ads8.RemoteErrorLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.ads.CrackleRelativeAdView
import app.remoteconfig.StackTraceFormatter

/**
 * Each callback builds the registry key from activity.hashCode().toString(), so an entry created
 * on resume is the same one found later on pause and destroy.
 */
class ActivityTracker : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Only the current key is set here. The activity's entry in the map is created on its
        // first resume.
        ActivityAdViewRegistry.currentKey.set(activity.hashCode().toString())
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Only this activity's entry is removed; the shared "crackle" entry stays in place.
        synchronized(ActivityAdViewRegistry.activityAdViewMap) {
            ActivityAdViewRegistry.activityAdViewMap.remove(activity.hashCode().toString())
        }
    }

    override fun onActivityPaused(activity: Activity) {
        try {
            synchronized(ActivityAdViewRegistry.activityAdViewMap) {
                // Cancel timers and mark the views for reload, first for the shared entry
                ActivityAdViewRegistry.activityAdViewMap["crackle"]?.apply {
                    // Setting this[view.key] only overwrites the value of a key already in the
                    // map, so no entry is added while the map is being iterated.
                    for (view in adViewMap) {
                        // Each of the three view types keeps its own refreshTask, and removing it
                        // from AdManager.handler stops a pending refresh from running while the
                        // activity is paused.
                        if (view.key is CrackleAdView) {
                            (view.key as CrackleAdView).refreshTask?.let {
                                AdManager.handler.removeCallbacks(it)
                            }
                        }
                        if (view.key is CrackleRelativeAdView) {
                            (view.key as CrackleRelativeAdView).refreshTask?.let {
                                AdManager.handler.removeCallbacks(it)
                            }
                        }
                        if (view.key is CrackleAdLoader) {
                            (view.key as CrackleAdLoader).refreshTask?.let {
                                AdManager.handler.removeCallbacks(it)
                            }
                        }
                        ActivityAdViewRegistry.activityAdViewMap["crackle"]?.adViewMap?.apply {
                            this[view.key] = true
                        }
                    }
                }

                // Then for the views of the paused activity
                val currentActivityViews =
                    ActivityAdViewRegistry.activityAdViewMap[activity.hashCode().toString()]
                if (currentActivityViews != null) {
                    for (view in currentActivityViews.adViewMap) {
                        if (view.key is CrackleAdView) {
                            (view.key as CrackleAdView).refreshTask?.let {
                                AdManager.handler.removeCallbacks(it)
                            }
                        }
                        if (view.key is CrackleRelativeAdView) {
                            (view.key as CrackleRelativeAdView).refreshTask?.let {
                                AdManager.handler.removeCallbacks(it)
                            }
                        }
                        if (view.key is CrackleAdLoader) {
                            (view.key as CrackleAdLoader).refreshTask?.let {
                                AdManager.handler.removeCallbacks(it)
                            }
                        }
                        ActivityAdViewRegistry.activityAdViewMap[activity.hashCode().toString()]?.adViewMap?.apply {
                            this[view.key] = true
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Any Throwable is caught and logged with a formatted stack trace, so a failure never
            // escapes the lifecycle callback.
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.formatStackTrace(10, "\n", e),
                "ACTIVITY_PAUSED_EXCEPTION"
            )
        }
    }

    override fun onActivityResumed(activity: Activity) {
        try {
            // Resume sets the current key again, so it points at the activity returning to the
            // foreground.
            ActivityAdViewRegistry.currentKey.set(activity.hashCode().toString())
            val currentActivityViews = synchronized(ActivityAdViewRegistry.activityAdViewMap) {
                // getOrPut creates the activity's entry on its first resume.
                ActivityAdViewRegistry.activityAdViewMap.getOrPut(activity.hashCode().toString()) {
                    ActivityAdView()
                }
            }
            // The activity's views are reloaded only when the flag was not set; the shared entry's
            // views flagged by a pause are reloaded on any resume
            val sharedViews = synchronized(ActivityAdViewRegistry.activityAdViewMap) {
                // This copies only the shared views flagged true by a pause; it is empty when
                // there is no shared entry.
                ActivityAdViewRegistry.activityAdViewMap["crackle"]?.adViewMap?.filterValues { it }.orEmpty()
            }
            // compareAndSet returns true only for the single call that flips isFirstTime from true
            // to false.
            val firstTime = currentActivityViews.isFirstTime.compareAndSet(true, false)
            // On the first resume with no flagged shared views, nothing is reloaded; with two
            // flagged shared views, only those two are. On later resumes, every view of the
            // activity is reloaded, whatever its own flag, together with the flagged shared ones.
            if (!firstTime || sharedViews.isNotEmpty()) {
                // The loop runs over a new map built by +, so the flag resets below do not touch
                // the map being iterated. A key present in both maps takes the shared value.
                for (view in (if (firstTime) emptyMap<Any, Boolean>() else currentActivityViews.adViewMap) + sharedViews) {
                    // The non-empty check guards adUnits[0], which together with adUnitId selects
                    // the ad info used for the reload.
                    if (view.key is CrackleAdView && (view.key as CrackleAdView).adUnits.isNotEmpty()) {
                        val info = AdManager.getAdInfo(
                            (view.key as CrackleAdView).adUnits[0],
                            (view.key as CrackleAdView).adUnitId
                        )
                        // A zero refresh interval skips only this view, which is neither reloaded nor
                        // reset to false.
                        if (info.refreshSeconds == 0) continue
                        (view.key as CrackleAdView).refreshTask?.let {
                            // Removing the pending refresh first keeps an already scheduled
                            // refresh from running on top of this load.
                            AdManager.handler.removeCallbacks(it)
                        }
                        (view.key as CrackleAdView).loadWithRequestId(
                            System.currentTimeMillis().toString(),
                            info
                        )
                    }
                    if (view.key is CrackleRelativeAdView && (view.key as CrackleRelativeAdView).adUnitInfos.isNotEmpty()) {
                        val info =
                            AdManager.getAdInfo(
                                (view.key as CrackleRelativeAdView).adUnitInfos[0],
                                (view.key as CrackleRelativeAdView).adUnitId
                            )
                        // As above, a zero interval skips this view and leaves its flags
                        // unchanged.
                        if (info.refreshSeconds == 0) continue
                        (view.key as CrackleRelativeAdView).refreshTask?.let {
                            AdManager.handler.removeCallbacks(it)
                        }
                        (view.key as CrackleRelativeAdView).loadAdInternal(
                            System.currentTimeMillis().toString(),
                            info
                        )
                    }
                    if (view.key is CrackleAdLoader) {
                        // An empty adSizes falls back to AdFormat.Native when looking up the
                        // refresh interval.
                        if (AdManager.getAdInfo(
                                (view.key as CrackleAdLoader).adSizes.firstOrNull() ?: AdFormat.Native,
                                (view.key as CrackleAdLoader).adUnitId
                            ).refreshSeconds == 0
                        ) continue
                        (view.key as CrackleAdLoader).refreshTask?.let {
                            AdManager.handler.removeCallbacks(it)
                        }
                        (view.key as CrackleAdLoader).loadAd()
                    }
                    synchronized(ActivityAdViewRegistry.activityAdViewMap) {
                        ActivityAdViewRegistry.activityAdViewMap[activity.hashCode().toString()]?.adViewMap?.apply {
                            // A shared view is written into the activity's map only if that map
                            // already holds it, so shared views are not copied into each resumed
                            // activity.
                            if (view.key !in sharedViews || containsKey(view.key)) this[view.key] = false
                        }
                        ActivityAdViewRegistry.activityAdViewMap["crackle"]?.adViewMap?.apply {
                            // Clearing the shared flag stops later resumes from reloading that
                            // view until another pause flags it.
                            if (view.key in sharedViews) this[view.key] = false
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.formatStackTrace(10, "\n", e),
                "ACTIVITY_RESUMED_EXCEPTION"
            )
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        // The process-wide scope keeps the save running after this activity is destroyed. The
        // stats in AdStatsRecorder.data are written when the app leaves the screen.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            SdkDataRepository(activity).updateValues()
        }
    }
}
