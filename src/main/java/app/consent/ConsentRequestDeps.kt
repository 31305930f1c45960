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
)
