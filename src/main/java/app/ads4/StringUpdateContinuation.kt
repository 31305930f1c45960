package app.ads4

import ad.overlay.SetOrientation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds the orientation task on the main thread; flag marks it interstitial.
 */
internal suspend fun NativeBridge.updateOrientation(flag: Boolean, text: String) {
    presenterRef.get()?.apply {
        withContext(Dispatchers.Main) {
            SetOrientation(presenter = this@apply, text, isInterstitial = flag)
        }
    }
}
