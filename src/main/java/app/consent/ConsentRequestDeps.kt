package app.consent

import ads.SdkBridge
import app.coroutines.TaskDispatcher
import app.logging.Logger2
import app.settings.SettingsService

/**
 * Container for consent service dependencies.
 */
class ConsentRequestDeps(
    val configHolder: SdkBridge,
    val settingsService: SettingsService,
    val dispatcher: TaskDispatcher,
    val logger: Logger2
) {
    /** The loaded settings and config, once the consent controller is ready. */
    var settings: Any? = null
    var config: Any? = null

    /** A request waiting for the settings; run once they are stored. */
    var pendingCallback: ((ConsentRequestDeps) -> Unit)? = null

    /** Runs [callback] with these dependencies; it is no longer pending afterwards. */
    fun invokeCallback(callback: (ConsentRequestDeps) -> Unit) {
        pendingCallback = null
        callback(this)
    }
}
