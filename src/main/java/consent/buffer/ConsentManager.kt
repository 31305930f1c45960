package consent.buffer

import app.context.ConsentStore
import app.logging.Logger2
import app.state.ConsentState
import com.usercentrics.sdk.v2.consent.data.SaveConsentsData
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Saves consents. BuildConsentsData builds an action's save from [state] and runs it; a save that
 * fails waits in the storage's buffer (AddConsentToBuffer) and one that goes through leaves it
 * (RemoveConsentFromBuffer); ReplayBufferedConsents runs the waiting saves again.
 */
class ConsentManager(
    @JvmField val storageManager: ConsentStore,
    @JvmField var state: ConsentState,
    var settings: UsercentricsSettings,
    @JvmField val executor: CoroutineScope,
    @JvmField val logger: Logger2,
    private val send: suspend (SaveConsentsData) -> Unit
) {
    companion object {
        @JvmStatic
        fun runConsentAction(manager: ConsentManager, data: SaveConsentsData) {
            manager.executor.launch {
                val next = try {
                    manager.send(data)
                    RemoveConsentFromBuffer(manager, data, null)
                } catch (e: Exception) {
                    manager.logger.logError("Failed while trying to save consents", e)
                    AddConsentToBuffer(manager, data, null)
                }
                manager.executor.launch(block = next as suspend CoroutineScope.() -> Unit)
            }
        }
    }
}
