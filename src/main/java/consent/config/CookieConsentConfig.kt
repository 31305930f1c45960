package consent.config

import app.logging.Logger
import consent.logging.LogLevel
import consent.service.CookieInformationService

/**
 * Only the service and level are kept as properties; logger isn't stored.
 */
class CookieConsentConfig(
    val cookieInformationService: CookieInformationService,
    logger: Logger,
    val loggerLevel: LogLevel
)
