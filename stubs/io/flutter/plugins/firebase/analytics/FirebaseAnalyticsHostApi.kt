// Plain stand-in for the Android side of the firebase_analytics Flutter plugin (its host API), written from the app's callers.
package io.flutter.plugins.firebase.analytics

import io.flutter.plugin.common.MessageCodec

/** The analytics calls Dart makes on the plugin's channel. */
interface FirebaseAnalyticsHostApi {
    companion object {
        /** Builds the codec of the plugin's channel; the stand-in's channels pass objects as they are. */
        @JvmStatic
        fun u(): MessageCodec<Any?> = object : MessageCodec<Any?> {}
    }
}
