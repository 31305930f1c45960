package app.ads4

import ad.overlay.ShowToastTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Creates the toast task on the main thread; no-op without a presenter.
 */
internal suspend fun NativeBridge.showToast(duration: Int) {
    presenterRef.get()?.apply {
        withContext(Dispatchers.Main) {
            ShowToastTask(presenter = this@apply, duration)
        }
    }
}
