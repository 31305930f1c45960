/*
 * Packs a kind code, a timestamp and two untyped values into a Runnable so the work can be queued
 * and run later. Each constructor fixes the kind, either from its argument or as 5 for the
 * analytics-plugin form, and run() switches on that kind, casting payload and target to the types
 * that branch expects. Kind 0 tracks app sessions through SessionStore and SessionReporter, and
 * kinds 1 to 6 hand the stored values to SDK callbacks. Any other kind records an ad response time
 * into AdStatsRecorder. If the kind does not match the values passed in, run() fails with a
 * ClassCastException.
 */
package ads.dispatch

import adapter.ApsAdapter
import android.content.Context
import androidx.media3.exoplayer.video.VideoRendererEventListener
import com.applovin.impl.w4_2
import com.facebook.internal.FetchedAppSettingsManager as C_2
import com.facebook.FacebookSdk as r_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.inmobi.media.f5_2
import handlers.ApsEventCallback
import io.bidmachine.rendering.internal.controller.q
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import app.ads8.AdManager
import app.ads8.AdStatsRecorder

class EventTask : Runnable {

    /**
     * Selects the branch in run(): 0 to 6 have their own branches, and every other value,
     * negatives included, falls to the ad-timing branch.
     */
    @JvmField
    val kind: Int

    /**
     * Event time in milliseconds. Branch 0 compares it with the session's last event time, and the
     * default branch subtracts it from System.currentTimeMillis().
     */
    @JvmField
    val timestamp: Long

    @JvmField
    val payload: Any?

    @JvmField
    val target: Any?

    constructor(timestamp: Long, payload: String?, target: Any?, type: Int) {
        this.kind = type
        this.timestamp = timestamp
        this.payload = payload
        this.target = target
    }

    constructor(instance: FlutterFirebaseAnalyticsPlugin?, timestamp: Long, target: TaskCompletionSource<*>?) {
        this.kind = 5
        this.payload = instance
        this.timestamp = timestamp
        this.target = target
    }

    /**
     * Like the first constructor, but takes the payload untyped, so adapters or dispatchers can be
     * passed instead of a String.
     */
    constructor(type: Any?, target: Any?, timestamp: Long, field: Int) {
        this.kind = field
        this.payload = type
        this.target = target
        this.timestamp = timestamp
    }

    override fun run() {
        when (kind) {
            0 -> {
                val activityName = payload as String
                val appContext = target as Context?
                val lastEventTime = SessionStore.currentSession?.lastEventTime
                // With no session yet, a SessionRecord starts at this timestamp; appContext must
                // be non-null, or !! throws.
                if (SessionStore.currentSession == null) {
                    SessionStore.currentSession = SessionRecord(timestamp, null)
                    SessionReporter.reportStart(appContext!!, activityName, SessionStore.appId)
                } else if (lastEventTime != null) {
                    // Example: a last event at 10 000 ms and this one at 75 000 ms gives 65 000
                    // ms, above the default 60 000, so the session is ended and restarted; a gap
                    // of 5 000 ms only counts an interruption, and gaps of 1 000 ms or less count
                    // nothing.
                    val suspendTime = timestamp - lastEventTime
                    val settings = C_2.getAppSettingsWithoutQuery(r_2.getApplicationId())
                    // A pause longer than the session timeout (60 s unless configured) starts a new session
                    if (suspendTime > (settings?.sessionTimeoutInSeconds ?: 60) * 1000) {
                        SessionReporter.reportEnd(activityName, SessionStore.currentSession, SessionStore.appId)
                        SessionReporter.reportStart(appContext!!, activityName, SessionStore.appId)
                        SessionStore.currentSession = SessionRecord(timestamp, null)
                    } else if (suspendTime > 1000L) {
                        val current = SessionStore.currentSession
                        if (current != null) {
                            current.interruptions++
                        }
                    }
                }
                // Reached on every path, so a new or continued session stores this event time
                // before it is saved.
                SessionStore.currentSession?.lastEventTime = timestamp
                SessionStore.currentSession?.save()
            }

            1 -> {
                val dispatcher = payload as VideoRendererEventListener.EventDispatcher
                // target must be non-null here, or !! throws.
                dispatcher.renderedFirstFrame(target!!)
            }

            2 -> w4_2.a(payload as w4_2?, target as Thread?, timestamp)
            3 -> {
                val bridge = (payload as ApsAdapter).listener.bridge
                val eventBus = bridge.eventBus
                val event = eventBus.createEvent()
                eventBus.post(event, 26, ApsEventCallback(event, target, timestamp))
                // Listeners are only told when the frame belongs to the current target
                if (bridge.currentTarget === target) {
                    bridge.listeners.send(26, q(15))
                }
            }

            4 -> {
                io.bidmachine.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher.g(
                    payload as io.bidmachine.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher?,
                    target,
                    timestamp
                )
            }

            5 -> FlutterFirebaseAnalyticsPlugin.c(payload as FlutterFirebaseAnalyticsPlugin?, timestamp, target as TaskCompletionSource<*>?)
            6 -> com.inmobi.media.r_2.a(payload as f5_2?, target as Context?, timestamp)
            else -> {
                val adUnitId = payload as String
                val sspName = target as String
                // Time since the task was built, for example created at 1 000 and run at 1 350
                // gives 350 ms.
                val response = System.currentTimeMillis() - timestamp
                val session = AdStatsRecorder.data.items
                // Adds the elapsed time to the statistics of the matching ad unit and SSP
                val metric = session.firstOrNull { it.label == AdManager.getStats() }
                if (metric != null) {
                    val status = metric.items
                    if (status != null) {
                        val settings = status.firstOrNull { it.label == adUnitId }
                        if (settings != null) {
                            val sspEntries = settings.samples
                            if (sspEntries != null) {
                                val ssp = sspEntries.firstOrNull { it.title == sspName }
                                if (ssp != null) {
                                    val e = ssp.second
                                    e.sum += response
                                    e.count += 1L
                                    // errors keeps the largest response seen and minimum the
                                    // smallest; if any lookup level finds no match or a null list,
                                    // nothing is recorded.
                                    e.errors = Math.max(e.errors, response)
                                    e.minimum = Math.min(e.minimum, response)
                                }
                            }
                        }
                    }
                }
                return
            }
        }
    }
}
