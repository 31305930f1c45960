package app.brivitra

import app.historical.HistoricalRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The session's revenue job (DalvaVelManager.revenueJob): waits one request interval, then tries
 * to refresh the floor; that check launches the next wait, so the job repeats while the session
 * stays eligible and stops on pause.
 */
internal fun BidmachineInitCallback(session: DalvaVelManager): suspend CoroutineScope.() -> Unit = {
    delay(session.eligibilityConfig!!.requestInterval * 1000L)
    session.tryRefreshRevenue()
}

/**
 * Whether the player's history says the clip cap is ignored. The historical store keeps no such
 * flag, so it answers false, as DalvaVelManager does when history is disabled.
 */
internal fun HistoricalRepository.getIsIgnoringClipCap(): Boolean = false
