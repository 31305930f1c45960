package app.controller

import com.draratix.android.sdk.core.DraraTixIf

/**
 * The offer SDK's global state: [instance] is set while the SDK runs, [initMode] is the start mode
 * handed to its scripts.
 */
object AdStateHolder {

    @JvmField
    var instance: Instance? = null

    @JvmField
    var initMode: Int = 0

    /** What the running SDK keeps for its web views and ads. */
    class Instance {
        /** The app's listener for ad sound start and end; null when the app set none. */
        @JvmField
        var audioAdListener: DraraTixIf.DraraTixAudioAdListener? = null

        /** How many offer web views were set up since start. */
        var webViewsCreated = 0
            private set

        fun onWebChromeClientCreated() {
            webViewsCreated++
        }
    }
}
