package bundle.params

import app.actions2.IgniteSession
import app.handler.EventHandler
import app.install.AdsConfig
import ignite.service.IgniteServiceApi

/**
 * An endpoint of the client (task info, inventory, cancel, applications, performAction,
 * property): a null service means the connected service does not offer it.
 */
class BundleParams(
    service: IgniteServiceApi? = null,
    val session: IgniteSession? = null,
    logger: EventHandler? = null
) : AdsConfig(service, logger)
