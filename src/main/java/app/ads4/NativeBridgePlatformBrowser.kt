/*
 * Runs a ShowPlatformBrowserTask with the JSON for the held controller on the main dispatcher,
 * suspending until it returns; does nothing without a controller.
 */
package app.ads4

import ad.overlay.BaseViewController
import ad.overlay.ShowPlatformBrowserTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NativeBridge.showPlatformBrowser(json: String) {
    (presenterRef.get() as BaseViewController?)?.apply {
        withContext(Dispatchers.Main) {
            ShowPlatformBrowserTask(this@apply, json, null).invoke(this, null)
        }
    }
}
