package app.controller

import com.draratix.android.sdk.core.DraraTixIf
import java.lang.ref.WeakReference

/**
 * The offer SDK's global state: [instance] holds the app's settings and the running SDK's parts,
 * [initMode] is the start mode handed to its scripts.
 */
object AdStateHolder {

    @JvmField
    val instance = Instance()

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

    /** What the SDK keeps for the app's settings, its web views and ads. */
    class Instance {
        /** Settings the app hands to the SDK before loading ads. */
        var isAgeRestrictedUser = false
        var isTestModeEnabled = false
        val userExtras = mutableMapOf<String, String>()
        val mediationInfo = MediationInfo()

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

    /** The mediator the app runs the SDK under, as it reported it. */
    class MediationInfo {
        var name: String? = null
        var sdkVersion: String? = null
        var adapterVersion: String? = null
        var unityVersion: String? = null
    }
}
