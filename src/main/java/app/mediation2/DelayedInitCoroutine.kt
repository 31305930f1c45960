package app.mediation2

import app.ads.MediationErrorHandler
import app.download.CoroutineLauncher
import kotlinx.coroutines.delay

/**
 * After 30 seconds, starts the controller initialization unless it has already been started.
 */
class DelayedInitCoroutine(private val model: AdDecisionMaker) {

    suspend fun run() {
        delay(30000L)
        // The flag is set before launching, so later checks see the start and skip launching
        // another initializer.
        if (!model.delayedInitStarted) {
            model.delayedInitStarted = true
            CoroutineLauncher.launchIo(
                {ControllerInitializer(model).run()}, MediationErrorHandler(24))
        }
    }
}
