/*
 * Hands the presenter and the progress value to ShowToastCoroutine on the main thread, unless the
 * presenter reference is empty.
 */
package app.browser.tasks

import app.ads4.NativeBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun showProgressOnPresenter(nativeBridge: NativeBridge, progress: Int) {
    val presenter = nativeBridge.presenterRef.get() ?: return
    withContext(Dispatchers.Main) {
        ShowToastCoroutine(presenter, progress)
    }
}
