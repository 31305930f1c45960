/*
 * Runs bindActivityCoroutine with the bridge's presenter on the main dispatcher, and returns at
 * once when presenterRef yields null.
 */
package app.browser.tasks

import app.ads4.NativeBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun browserStateRefresh(owner: NativeBridge) {
    val ctx = owner.presenterRef.get() ?: return
    withContext(Dispatchers.Main) {
        bindActivityCoroutine(ctx)
    }
}
