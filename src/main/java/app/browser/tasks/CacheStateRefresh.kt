/*
 * Passes the url and the bridge's presenter to shareSheetCoroutine on the main dispatcher, and
 * skips the call when presenterRef yields null.
 */
package app.browser.tasks

import app.ads4.NativeBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun cacheStateRefresh(owner: NativeBridge, url: String) {
    val ctx = owner.presenterRef.get() ?: return
    withContext(Dispatchers.Main) {
        shareSheetCoroutine(ctx, url)
    }
}
