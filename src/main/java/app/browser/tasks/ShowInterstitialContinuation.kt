/*
 * Passes isVisible to forwardNavigationUpdater on the main thread. It returns early on an empty
 * presenter reference, and throws if the presenter is not a BrowserPresenter.
 */
package app.browser.tasks

import app.ads4.NativeBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun showInterstitial(nativeBridge: NativeBridge, isVisible: Boolean) {
    val presenter = nativeBridge.presenterRef.get() ?: return
    withContext(Dispatchers.Main) {
        forwardNavigationUpdater(isVisible, presenter as BrowserPresenter)
    }
}
