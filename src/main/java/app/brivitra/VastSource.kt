package app.brivitra

import app.handlers2.MediationManager as CallbackHolder
import app.mediation3.AdBridge
import app.solrorel.DalvaVelController
import kotlinx.coroutines.CoroutineScope

/**
 * Starts an eligible session's networks: each gets its controller, whose AdBridge reports to the
 * session (primary: a holder of the session, secondary: the controller, tertiary: the network key),
 * and its network's SDK is started; each SDK's answer (AdBridge.markAdPreparing) counts toward the
 * session's first auction.
 */
internal fun VastSource(session: DalvaVelManager): suspend CoroutineScope.() -> Unit = {
    for (network in session.eligibilityConfig!!.eligibleNetworks.orEmpty()) {
        val bridge = AdBridge(CallbackHolder(session, 0), null, network, 0)
        val controller = DalvaVelController(bridge, network)
        bridge.secondary = controller
        DalvaVelController.sharedListener = bridge
        session.adNetworks[network] = controller
        controller.primaryInstance?.initialize(bridge)
    }
}
