/*
 * Runs a ShowToastTask with the given duration for the held controller on the main dispatcher,
 * suspending until it returns; no-op without a controller.
 */
package app.ads4

import ad.overlay.BaseViewController
import ad.overlay.ShowToastTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NativeBridge.showToast(duration: Int) {
    (presenterRef.get() as BaseViewController?)?.apply {
        withContext(Dispatchers.Main) {
            ShowToastTask(this@apply, duration, null).invoke(this, null)
        }
    }
}
