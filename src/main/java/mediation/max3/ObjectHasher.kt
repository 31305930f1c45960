package mediation.max3

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * After an interstitial (slot 1) closes: the controller's interstitial check and reload, off the
 * main thread (launched with CoroutineLauncher.launchIo).
 */
class ObjectHasher(
    private val controller: MaxController,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        controller.loadAds()
    }
}
