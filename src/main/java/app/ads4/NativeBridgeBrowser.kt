/*
 * Runs a ShowBrowserTask with the JSON for the held controller on the main dispatcher, suspending
 * until it returns; no-op without a controller.
 */
package app.ads4

import ad.overlay.BaseViewController
import ad.overlay.ShowBrowserTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NativeBridge.showBrowser(json: String) {
    (presenterRef.get() as BaseViewController?)?.apply {
        withContext(Dispatchers.Main) {
            ShowBrowserTask(this@apply, json, null).invoke(this, null)
        }
    }
}
