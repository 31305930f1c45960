/*
 * Calls urlLoader with the presenter and url on the main thread. It returns early if the presenter
 * reference is empty.
 */
package app.browser.tasks

import app.ads4.NativeBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun showErrorOnPresenter(nativeBridge: NativeBridge, url: String) {
    val presenter = nativeBridge.presenterRef.get() ?: return
    withContext(Dispatchers.Main) {
        urlLoader(presenter as BrowserPresenter, url)
    }
}
