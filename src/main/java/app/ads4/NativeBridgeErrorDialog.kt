/*
 * Runs an ErrorDialogTask with the message for the held controller on the main dispatcher,
 * suspending until it returns; no-op without a controller.
 */
package app.ads4

import ad.overlay.BaseViewController
import ad.overlay.ErrorDialogTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NativeBridge.showErrorDialog(error: String) {
    (presenterRef.get() as BaseViewController?)?.apply {
        withContext(Dispatchers.Main) {
            ErrorDialogTask(this@apply, error, null).invoke(this, null)
        }
    }
}
