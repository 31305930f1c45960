package app.controller

import com.draratix.android.sdk.core.DraraTixIf
import java.lang.ref.WeakReference

/**
 * The offer SDK's global state: [instance] is set while the SDK runs, [initMode] is the start mode
 * handed to its scripts.
 */
object AdStateHolder {

    @JvmField
    var instance: Instance? = null

    @JvmField
    var initMode: Int = 0

    /** Set while the SDK starts: what waits for the start to end. */
    @JvmField
    var initializer: Initializer? = null

    class Initializer {
        /** Presenters created during the start, held weakly. */
        val pendingCallbacks = ArrayList<WeakReference<Any>>()

        /** The version of the scripts the start reported. */
        var pendingVersion: Int? = null
    }

    /** What the running SDK keeps for its web views and ads. */
    class Instance {
        /** The app's listener for ad sound start and end; null when the app set none. */
        @JvmField
        var audioAdListener: DraraTixIf.DraraTixAudioAdListener? = null

        /** The running SDK's parts; null until the SDK provides them. */
        @JvmField
        var component: injection.SdkComponent? = null

        /** How many offer web views were set up since start. */
        var webViewsCreated = 0
            private set

        fun onWebChromeClientCreated() {
            webViewsCreated++
        }
    }
}
