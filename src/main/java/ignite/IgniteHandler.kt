package ignite

import app.actions2.IgniteSession
import app.handler.EventHandler
import app.install.AdsConfig
import ignite.service.IgniteServiceApi

/**
 * The application-details endpoint; [version] is the feature version the service offers.
 */
class IgniteHandler(
    service: IgniteServiceApi? = null,
    logger: EventHandler? = null,
    val session: IgniteSession? = null,
    val version: Int = 0
) : AdsConfig(service, logger)
