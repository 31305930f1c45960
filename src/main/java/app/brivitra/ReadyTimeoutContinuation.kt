/*
 * Waits five seconds. Only if the controller's first request is still flagged does it enable view
 * retry and check the floor.
 */
package app.brivitra

import app.download.Logger2
import kotlinx.coroutines.delay

suspend fun awaitReadyTimeout(controller: DalvaVelManager) {
    delay(5_000)
    if (!controller.isFirstRequest) return
    controller.isViewRetry = true
    controller.checkAndRefreshFloor()
    Logger2.debug("DalvaVel:", "${controller.adFormat}: Initial request sending to network complete.")
}
