package app.mediation3

import app.admon2.MultiMediationTracker
import app.brivitra.DalvaVelManager
import app.brivitra.reportClose
import app.brivitra.reportViewFail
import app.brivitra.resetController
import app.download.AdInitializer
import app.handlers2.MediationManager as CallbackHolder
import app.solrorel.DalvaVelController
import kotlinx.coroutines.CoroutineScope

// AdBridge's post-bid (DalvaVel) callbacks: its primary is the CallbackHolder whose target is the
// format's DalvaVelManager (the session), secondary the network's DalvaVelController, tertiary the
// network key. The session and tracker members under the names those callbacks read them by.

internal val CallbackHolder.c: Any?
    get() = target

internal fun DalvaVelManager.eventParams(): LinkedHashMap<String, Any?> = getDalvaVelParams()

/** The network that won the current request; empty while none has. */
internal val DalvaVelManager.network: String
    get() = winnerKey

internal val DalvaVelManager.adType: Int
    get() = adFormat

internal val DalvaVelManager.holder: CallbackHolder
    get() = dalvaVelAdsCallback

internal val DalvaVelManager.cpm: Double
    get() = currentRevenue

/** When the winner's ad was displayed (0: not displayed); the close report reads it as requestStartMark. */
internal var DalvaVelManager.displayedAt: Long
    get() = requestStartMark
    set(value) {
        requestStartMark = value
    }

/** Loads sent for the current request and not answered yet. */
internal var DalvaVelManager.pendingRequests: Int
    get() = successfulLoadCount
    set(value) {
        successfulLoadCount = value
    }

internal val DalvaVelManager.requestId: Int
    get() = requestCount

internal val DalvaVelManager.currentAdUnit
    get() = previousAdObject

internal fun ads.mediation.DalvaVelController.track(event: String, adType: Int, params: LinkedHashMap<String, Any?>) =
    trackEvent(event, adType, params)

/** Loading flags of the network: interstitial (1) and rewarded (3) loads in flight. */
internal var DalvaVelController.interstitialLoading: Boolean
    get() = isRequested
    set(value) {
        isRequested = value
    }

internal var DalvaVelController.rewardedLoading: Boolean
    get() = isPending
    set(value) {
        isPending = value
    }

/** Set once the network reported its SDK ready (markAdPreparing); the controller's third flag. */
internal var DalvaVelController.initialized: Boolean
    get() = isShowing
    set(value) {
        isShowing = value
    }

internal fun DalvaVelController.placements(): Map<Int, String>? = getPlacementMap()

/** Ends the network's request of the ad type: destroys the instance that served requestId. */
internal fun DalvaVelController.onFinished(adType: Int, bidPresent: Boolean, eventData: LinkedHashMap<Any?, Any?>, requestId: Int) =
    destroyRequest(adType, bidPresent, @Suppress("UNCHECKED_CAST") (eventData as LinkedHashMap<String, Any?>), requestId)

internal fun DisplayFailedTask(
    session: DalvaVelManager, requestId: Int, placementId: String, adUnitId: String, error: String?, completion: Any?
): suspend CoroutineScope.() -> Unit = { reportViewFail(session, requestId, placementId, adUnitId, error ?: "") }

internal fun HiddenTask(
    session: DalvaVelManager, requestId: Int, placementId: String, adUnitId: String, completion: Any?
): suspend CoroutineScope.() -> Unit = { reportClose(session, requestId, placementId, adUnitId) }

/** A network reported its SDK ready: the session counts it toward its first auction. */
internal fun PreparingTask(session: DalvaVelManager, network: String?, completion: Any?): suspend CoroutineScope.() -> Unit =
    { resetController(session, network ?: "") }

/**
 * A network loaded for the current request: it is tracked, and the session keeps the better-paying
 * network as its winner (the decision maker hears of the new price and the creative id, and the
 * mediated network's name when the adapter gives one) while the other one is told of its loss.
 */
internal fun CallbackHolder.onNetworkAdLoaded(
    adUnitId: String, network: String?, cpm: Double, placementId: String, creativeId: String?, networkName: String?
) {
    val session = target as DalvaVelManager
    session.pendingRequests--
    val params = session.eventParams()
    params["requestId"] = session.requestId.toString()
    params["network"] = network
    params["networkPlacementID"] = placementId
    params["current_used_cpm"] = AdInitializer.format(cpm * 1000)
    MultiMediationTracker.eventTracker?.track("load", session.adType, params)
    val adUnit = session.decisionMaker.getAdUnit(adUnitId)
    if (cpm > session.currentRevenue) {
        session.reportLoss(session.winnerKey, network ?: "", cpm, adUnit)
        session.winnerKey = network ?: ""
        session.currentRevenue = cpm
        session.previousAdObject = adUnit
        session.decisionMaker.updateAdNetworkInfo(adUnitId, networkName ?: network, placementId, creativeId, creativeId)
        session.decisionMaker.onAdLoaded(adUnitId, 3, cpm)
    } else {
        session.reportLoss(network, session.winnerKey, session.currentRevenue, adUnit)
    }
}
