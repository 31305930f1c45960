package interstitial.preload

import app.feature.FeatureConfigHolder
import app.ui.state.StateRecord
import app.ui.state.StateSnapshot

/**
 * The interstitial caching runtime (the interstitial controller's FeatureConfigHolder delegate),
 * where the preloader reads its settings.
 */
val FeatureConfigHolder.adsConfig: StateRecord
    get() = delegate as StateRecord

/**
 * The runtime's preload settings, its snapshot: per loaded-count bucket the floor multipliers
 * ("<multiplier 1>_<min floor multiplier>", names), the destroy threshold multipliers (items) and
 * the number of ads to preload (tags); the retry count past which the floor decreases (rank) and
 * the rate it decreases by (score). Empty until a runtime sets it, so no bucket applies.
 */
val StateRecord.preloadConfig: StateSnapshot
    get() = snapshot ?: StateSnapshot().also {
        it.setNames(ArrayList<String>())
        it.setItems(ArrayList<Number>())
        it.setTags(ArrayList<Number>())
        snapshot = it
    }

@Suppress("UNCHECKED_CAST")
val StateSnapshot.destroyThresholds: List<Number>
    get() = items as List<Number>

@Suppress("UNCHECKED_CAST")
val StateSnapshot.maxAdsToPreload: List<Number>
    get() = tags as List<Number>

val StateSnapshot.retryThreshold: Int
    get() = rank

val StateSnapshot.floorDecreaseRate: Double
    get() = score

/**
 * The preload floor multipliers of the loaded-count bucket for [loadedCount] and that bucket's
 * index; ("", -1) when no bucket applies.
 */
fun FeatureConfigHolder.getPreloadThreshold(loadedCount: Int): Pair<String, Int> {
    val multipliers = adsConfig.preloadConfig.names
    val bucketIndex = findBucketIndex(loadedCount)
    return if (bucketIndex != -1 && bucketIndex < multipliers.size) {
        Pair(multipliers[bucketIndex] as String, bucketIndex)
    } else {
        Pair("", -1)
    }
}
