package ad.overlay

import app.powerstate.sendPowerStateEvent
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The page asked for the device's power state: reports are turned on for the presenter's page and
 * it is told whether low power mode is on.
 */
internal class ReportPowerStateAction(
    private val presenter: BaseViewController,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.powerSaveMode.isEnabled = true
        sendPowerStateEvent(presenter.powerSaveMode, presenter.webView)
    }
}
