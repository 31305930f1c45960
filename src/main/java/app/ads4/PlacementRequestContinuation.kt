/*
 * Builds a ShowDialog from the JSON and runs it on the main dispatcher for the held controller;
 * no-op without one.
 */
package app.ads4

import ad.overlay.BaseViewController
import ad.overlay.ShowDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NativeBridge.showJsonDialog(json: String) {
    (presenterRef.get() as BaseViewController?)?.apply {
        withContext(Dispatchers.Main) {
            ShowDialog(json, this@apply)()
        }
    }
}
