/*
 * Handles a failed audio SDK initialization according to mode. Mode 0 passes the error message to
 * the error reporter with a caching label. Any other mode logs the code and message and records a
 * "fail" result for the "init_callback" event.
 */
package audio.odeeo

import app.admon2.MultiMediationTracker
import io.odeeo.sdk.common.SdkInitializationListener
import app.download.Logger2 as Logger
import errors.ErrorReporter

class OdeeoInitListener(val mode: Int) : SdkInitializationListener {
    override fun onInitializationFailed(errorCode: Int, errorMessage: String) {
        when (mode) {
            0 -> {
                ErrorReporter.logFailure(
                    errorMessage,
                    "errorMessage",
                    "AndroidCachingOdeeoMediation: Audio Ads initialization failed errorMessage = ",
                    errorMessage,
                    "Audio: Caching"
                )
            }

            else -> {
                Logger.debug("Audio:", "Odeeo: Odeeo initialized failed $errorCode $errorMessage")
                MultiMediationTracker.trackOdeeoAudio("init_callback", "fail")
            }

        }
    }

}
