/*
 * Saves the application module's core version as the distributor id, running the save on the IO
 * dispatcher and suspending until it finishes.
 */
package app.controller

import app.controller.SaveDistributorId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend internal fun startController(
    draraTixController: SdkRuntime
) {
    val distributorIdFromModule = draraTixController.applicationModule.coreVersion
    withContext(Dispatchers.IO) {
        SaveDistributorId(draraTixController, distributorIdFromModule).save()
    }
}
