/*
 * Groups the consent service and SDK log level; the logger parameter is not kept as a property.
 */
package consent.config

import app.logging.Logger2 as Logger
import com.usercentrics.sdk.UsercentricsLoggerLevel as LogLevel
import consent.service.CookieInformationService

class CookieConsentConfig(
    val cookieInformationService: CookieInformationService,
    logger: Logger,
    val loggerLevel: LogLevel
)
