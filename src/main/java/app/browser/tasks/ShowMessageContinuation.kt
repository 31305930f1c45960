/*
 * Passes title and the presenter to titleUpdater on the main thread. It returns early when the
 * presenter reference is empty.
 */
package app.browser.tasks

import app.ads4.NativeBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun showMessageOnPresenter(nativeBridge: NativeBridge, title: String) {
    val presenter = nativeBridge.presenterRef.get() ?: return
    withContext(Dispatchers.Main) {
        titleUpdater(title, presenter as BrowserPresenter)
    }
}
