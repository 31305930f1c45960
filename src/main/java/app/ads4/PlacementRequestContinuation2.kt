package app.ads4

import ad.overlay.ErrorDialogTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Creates the error dialog task on the main thread; no-op without a presenter.
 */
internal suspend fun NativeBridge.showErrorDialog(error: String) {
    presenterRef.get()?.apply {
        withContext(Dispatchers.Main) {
            ErrorDialogTask(presenter = this@apply, error)
        }
    }
}
