// Plain stand-in for the Android side of the shared_preferences Flutter plugin (its async host API), written from the app's callers.
package io.flutter.plugins.sharedpreferences

import io.flutter.plugin.common.MessageCodec

/** The preference calls Dart makes on the plugin's channel. */
interface SharedPreferencesAsyncApi {
    companion object {
        /** Builds the codec of the plugin's channel; the stand-in's channels pass objects as they are. */
        @JvmStatic
        fun h(): MessageCodec<Any?> = object : MessageCodec<Any?> {}
    }
}
