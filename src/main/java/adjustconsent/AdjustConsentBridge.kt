package adjustconsent

import ads.SdkBridge
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.js.JsEngine
import audio.volume.VolumeObserver
import cmpdi.CmpLogger

/**
 * Two small jobs under one name. Built with the CMP's [logger], it is the Adjust wrapper that the
 * consent bridge (SdkBridge kind 14) applies a service's consent through and warns on. Built with
 * the offer engine and a volume bridge (SdkBridge kind 16), it starts that bridge's volume
 * observer once the bridge is built, so each change of the music volume reaches the engine's
 * scripts through the bridge's listener.
 */
class AdjustConsentBridge {

    /** The CMP logger that failures to apply consent to Adjust are warned on; null for the volume job. */
    @JvmField
    val logger: CmpLogger?

    /** The engine the volume changes are meant for; null for the Adjust job. */
    @JvmField
    val engine: JsEngine?

    constructor(logger: CmpLogger) {
        this.logger = logger
        engine = null
    }

    constructor(engine: JsEngine, volumeBridge: SdkBridge) {
        logger = null
        this.engine = engine
        // The bridge sets its observer (extra) only after this call returns, so the observer is
        // registered when the main thread next runs.
        Handler(Looper.getMainLooper()).post {
            val observer = (volumeBridge.extra as Lazy<*>).value as VolumeObserver
            (volumeBridge.target as Context).contentResolver
                .registerContentObserver(Settings.System.CONTENT_URI, true, observer)
        }
    }
}
