package ads.revenuecache

import ads.itcaching.ITCachingFeature
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Reloads interstitial caching's revenue cache from the latest stored impressions. */
class RevenueCacheRefresh(
    private val feature: ITCachingFeature,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        feature.initializeRevenueCache()
    }
}
