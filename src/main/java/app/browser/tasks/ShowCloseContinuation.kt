/*
 * Runs LogLoadStartedCoroutine with the url on the main thread, but only while the bridge's
 * presenter reference is set.
 */
package app.browser.tasks

import app.ads4.NativeBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun showCloseOnPresenter(nativeBridge: NativeBridge, url: String) {
    val presenter = nativeBridge.presenterRef.get() ?: return
    withContext(Dispatchers.Main) {
        LogLoadStartedCoroutine(url)
    }
}
