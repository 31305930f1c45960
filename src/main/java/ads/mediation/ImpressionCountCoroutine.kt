/*
 * Adds one to the mediator's daily impression count while holding its lock, so concurrent calls
 * cannot lose updates; unlocking in finally means a throw never leaves it held.
 */
package ads.mediation

import app.download.Logger2

class ImpressionCountCoroutine(
    private val loader: BannerMediator
) {

    suspend fun run() {
        val lock = loader.impressionsLock

        // coroutine-friendly lock
        lock.lock(null)
        try {
            loader.todayImpressions++

            Logger2.debug(
                "MultiMediation:",
                "bannerModel: Banner impression count updated: ${loader.todayImpressions}"
            )
        } finally {
            lock.unlock(null)
        }
    }

}
