/*
 * Runs SetOrientation with the text and flag on the main dispatcher for the held controller; no-op
 * without a controller.
 */
package app.ads4

import ad.overlay.BaseViewController
import ad.overlay.SetOrientation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NativeBridge.updateOrientation(flag: Boolean, text: String) {
    (presenterRef.get() as BaseViewController?)?.apply {
        withContext(Dispatchers.Main) {
            SetOrientation(text, this@apply, flag)()
        }
    }
}
