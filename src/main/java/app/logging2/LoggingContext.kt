/*
 * Pairs an optional SDK bridge, which may be null, with a required logger.
 */
package app.logging2

import ads.SdkBridge
import app.logging.Logger2

class LoggingContext(
    val scope: SdkBridge?,
    val logger: Logger2,
) {
    companion object
}
