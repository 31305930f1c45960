package components

import app.actions2.IgniteSession
import app.handler.EventHandler
import app.install.InstallManager
import bundle.params.BundleParams
import ignite.IgniteHandler

/**
 * What one connection is built from: the logger, the session and one endpoint per request kind.
 */
class ServiceComponents {
    var updateCashConfig: EventHandler? = null
    var gameResult: IgniteSession? = null
    var animationParams: BundleParams = BundleParams()
    var eventHandler: BundleParams = BundleParams()
    var handlerCheckBooster: BundleParams = BundleParams()
    var postCustomEvent: BundleParams = BundleParams()
    var igniteHandler: IgniteHandler = IgniteHandler()
    var endCurrentRoom: InstallManager = InstallManager()
    var requestTileType: BundleParams = BundleParams()
    var logFilter: BundleParams = BundleParams()
}
