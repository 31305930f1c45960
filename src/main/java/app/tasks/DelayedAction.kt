package app.tasks

import android.util.Log
import app.admon.GameBridge
import app.flutter.FlutterBridge
import app.interstitial.AppUtils
import com.facebook.appevents.codeless.ViewIndexer as UiTreeIndexer
import `in`.mellavo.AlarmReceiver
import java.util.TimerTask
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
                // UiTreeIndexer handler: the indexer's own timer task captures the tree and hands
                // it to its upload.
                (payload as UiTreeIndexer).schedule()
            }
        }
    }
}
