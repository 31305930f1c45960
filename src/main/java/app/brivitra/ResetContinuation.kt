/*
 * Resets a controller by calling its onNetworkLoaded.
 */
package app.brivitra

suspend fun resetController(controller: DalvaVelManager, s: String) {
    controller.onNetworkLoaded()
}
