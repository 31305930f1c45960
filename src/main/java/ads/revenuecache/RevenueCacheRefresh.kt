package ads.revenuecache

import ads.itcaching.ITCachingFeature
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * After an interstitial impression with V3 caching off: rebuilds interstitial caching's revenue
 * cache from the stored impressions, off the main thread (launched with CoroutineLauncher.launchIo).
 */
class RevenueCacheRefresh(
    private val feature: ITCachingFeature,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        feature.initializeRevenueCache()
    }
}
