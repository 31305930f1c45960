package app.tasks

import ads.dispatch.ActivityViews
import android.app.Activity
import android.os.Handler
import android.util.Log
import app.admon.GameBridge
import app.core.CoreUtils
import app.dispatch4.TaskRunner
import app.flutter.FlutterBridge
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as ThrowableGuard
import app.hierarchy.ViewTreeJson
import app.interstitial.AppUtils
import app.sensor.CaptureGuard
import app.sensor.UiTreeIndexer
import app.support.MultiTask
import com.facebook.FacebookSdk
import `in`.mellavo.AlarmReceiver
import java.lang.ref.Reference
import java.util.TimerTask
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Generic scheduled task that wraps a payload and dispatches to the appropriate handler.
 */
class DelayedAction(val payload: Any?, val kind: Int) : TimerTask() {
    /**
     * Picks the work by kind: 0 runs an ActionHolder payload, 1 may end the process, 2 sends a
     * String payload to Flutter, and any other value treats the payload as a UiTreeIndexer. For
     * kinds 0 and 3 and up, a payload of the wrong type throws out of run().
     */
    override fun run() {
        when (kind) {
            0 -> {
                // ActionHolder
                (payload as ActionHolder).action.invoke()
            }
            1 -> {
                // System exit
                try {
                    // The process exits only while appLive is false, so a live app keeps running.
                    // Status 0 reports a normal exit.
                    if (!AlarmReceiver.appLive) {
                        Log.i("cryptogram", "exit application")
                        System.exit(0)
                    }
                } catch (e: Exception) {
                    AlarmReceiver.appLive
                    if (AlarmReceiver.crashLoggingEnabled) {
                        AppUtils.recordException(e)
                    }
                }
            }
            2 -> {
                // Send message to Flutter
                try {
                    val json = JSONObject()
                    json.put("route", "psUtil")
                    json.put("action", "tracking")
                    // The payload must be a String. A cast or JSON failure is swallowed by the
                    // catch below, and no message is sent.
                    json.put("data", payload as String)
                    val jsonStr = json.toString()
                    GameBridge.appContext
                    FlutterBridge.sendOrQueueMessage(jsonStr)
                } catch (ignored: Exception) {}
            }
            else -> {
                // UiTreeIndexer handler
                val guarded: Boolean
                // If the guard check itself throws, the run ends after logging, before the payload
                // is cast.
                try {
                    guarded = ThrowableGuard.isObjectCrashing(UiTreeIndexer::class.java)
                } catch (e: Exception) {
                    Log.e(UiTreeIndexer.tag(), "UI Component tree indexing failure!", e)
                    return
                }
                var handler: Handler? = null
                val indexer = payload as UiTreeIndexer
                var activityRef: Reference<*>? = null
                if (!guarded) {
                    try {
                        activityRef = indexer.activityRef
                    } catch (t: Throwable) {
                        try {
                            ThrowableGuard.handleThrowable(t, UiTreeIndexer::class.java)
                        } catch (e: Exception) {
                            Log.e(UiTreeIndexer.tag(), "UI Component tree indexing failure!", e)
                            return
                        }
                    }
                }
                var failure: Throwable? = null
                val hierarchyJsonString: String
                try {
                    val activity = activityRef!!.get() as Activity?
                    val rootView = ActivityViews.getRootView(activity)
                    // Without an activity or a root view there is nothing to index, so the run
                    // ends quietly.
                    if (activity == null || rootView == null) {
                        return
                    }
                    val activityName = activity.javaClass.simpleName
                    if (ThrowableGuard.isObjectCrashing(CaptureGuard::class.java)) {
                        return
                    }
                    try {
                        // Capture runs only while CaptureGuard.enabled is set. A failure reading
                        // it is reported to the guard and ends the run.
                        if (!CaptureGuard.enabled.get()) {
                            return
                        }
                    } catch (t: Throwable) {
                        ThrowableGuard.handleThrowable(t, CaptureGuard::class.java)
                        return
                    }
                    var screenshot = ""
                    if (false) {
                        CoreUtils.record("CaptureViewHierarchy", "")
                        return
                    }
                    // The screenshot task is posted to the indexer's handler so that MultiTask
                    // runs on that handler's thread. This thread waits at most one second for the
                    // result.
                    val future = FutureTask(MultiTask(rootView))
                    if (!ThrowableGuard.isObjectCrashing(UiTreeIndexer::class.java)) {
                        try {
                            handler = indexer.handler
                        } catch (t: Throwable) {
                            ThrowableGuard.handleThrowable(t, UiTreeIndexer::class.java)
                        }
                    }
                    handler!!.post(future)
                    try {
                        // On a timeout or failure the screenshot stays an empty string, and the
                        // tree is still serialized and sent.
                        screenshot = future.get(1L, TimeUnit.SECONDS) as String
                    } catch (e: Exception) {
                        Log.e(UiTreeIndexer.tag(), "Failed to take screenshot.", e)
                    }
                    // A JSONException leaves root partly filled; whatever was put before it is
                    // still serialized.
                    val root = JSONObject()
                    try {
                        root.put("screenname", activityName)
                        root.put("screenshot", screenshot)
                        val viewHierarchy = JSONArray()
                        viewHierarchy.put(ViewTreeJson.fromView(rootView))
                        root.put("view", viewHierarchy)
                    } catch (e: JSONException) {
                        Log.e(UiTreeIndexer.tag(), "Failed to create JSONObject")
                    }
                    hierarchyJsonString = root.toString()
                    // These checks run again after a capture that can take up to a second. A block
                    // on the class or on this indexer drops the result.
                    if (ThrowableGuard.isObjectCrashing(UiTreeIndexer::class.java)) {
                        return
                    }
                    try {
                        if (ThrowableGuard.isObjectCrashing(indexer)) {
                            return
                        }
                    } catch (t: Throwable) {
                        // A throw from the per-indexer check is kept and reported against the
                        // class below instead of sending.
                        failure = t
                    }
                } catch (e: Exception) {
                    Log.e(UiTreeIndexer.tag(), "UI Component tree indexing failure!", e)
                    return
                }
                // Hand the serialized tree to the executor; failures fall back to the class-level guard
                if (failure == null) {
                    try {
                        // An execute failure goes to the indexer's own guard first. Only if that
                        // also throws does it reach the class-level handler.
                        FacebookSdk.getExecutor().execute(TaskRunner(10, hierarchyJsonString, indexer))
                        return
                    } catch (t: Throwable) {
                        try {
                            ThrowableGuard.handleThrowable(t, indexer)
                            return
                        } catch (t2: Throwable) {
                            failure = t2
                        }
                    }
                }
                try {
                    // failure is non-null here. Either the per-indexer check threw, or execute and
                    // its handler both did.
                    ThrowableGuard.handleThrowable(failure!!, UiTreeIndexer::class.java)
                } catch (e: Exception) {
                    Log.e(UiTreeIndexer.tag(), "UI Component tree indexing failure!", e)
                }
            }
        }
    }
}
