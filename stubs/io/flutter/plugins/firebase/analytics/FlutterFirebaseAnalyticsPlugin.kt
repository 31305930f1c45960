// Plain stand-in for the Android side of the firebase_analytics Flutter plugin, written from the app's callers.
package io.flutter.plugins.firebase.analytics

import com.google.android.gms.tasks.TaskCompletionSource

/** The plugin's Android side; the stand-in holds no analytics instance. */
class FlutterFirebaseAnalyticsPlugin {
    companion object {
        /**
         * The session-timeout step (timeout in milliseconds): the stand-in logs nothing, so it only
         * completes [completion] with null.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun c(plugin: FlutterFirebaseAnalyticsPlugin?, timeoutMillis: Long, completion: TaskCompletionSource<*>?) {
            (completion as TaskCompletionSource<Any?>?)?.setResult(null)
        }
    }
}
