package app.ceiling

import ads.pricing.PriceCeilingBannerConfig
import ads.pricing.PriceCeilingBannerRuntimeData
import app.download.Logger2
import app.mediation3.AdBridge

/**
 * The price ceiling banner feature over its saved data (the banner features' primary, a
 * [PriceCeilingBannerConfig]): the day's banner impressions are counted into the runtime's
 * impression buckets ("lo_hi", "last_#"), each bucket keeps its latest CPMs, and once the feature
 * is enabled the ceiling is the average CPM of the current bucket, at least the runtime's
 * minCpmCeil, and the floor that average capped at maxCpmFloor. Banner loads send the ceiling
 * while the user is eligible and the feature has started.
 */
class BannerCeilingState(val ceilingConfig: PriceCeilingBannerConfig) {

    /** The listener reads the counters under this name. */
    val state: BannerCeilingState
        get() = this

    /** The same feature, where the multiple banners check the experiment's state. */
    val experimentState: BannerCeilingState
        get() = this

    val isEligible: Boolean
        get() = ceilingConfig.isUserEligibleForPcb
    val isRunning: Boolean
        get() = ceilingConfig.hasFeatureStarted
    val active: Boolean
        get() = ceilingConfig.isUserEligibleForPcb

    var featureEnabled: Boolean
        get() = ceilingConfig.hasFeatureStarted
        set(value) {
            ceilingConfig.hasFeatureStarted = value
        }

    /** The banner impressions of the day. */
    var impressionCount: Int
        get() = ceilingConfig.bannerImpsToday
        set(value) {
            ceilingConfig.bannerImpsToday = value
        }

    /** The latest CPMs per impression bucket, as lists the listener appends to. */
    @Suppress("UNCHECKED_CAST")
    val cpmPerImpression: HashMap<String, MutableList<Double>>
        get() {
            val map = ceilingConfig.bannerCpmPerImpression
            for (entry in map.entries) if (entry.value !is ArrayList<*>) entry.setValue(ArrayList(entry.value))
            return map as HashMap<String, MutableList<Double>>
        }

    /** The impressions counted per bucket since the user became eligible. */
    val impressionCountPerBucket: HashMap<String, Int>
        get() = ceilingConfig.userBannerImpsFromEligibleDay

    /** The runtime (buckets, limits, minimum ceiling); made empty on first use. */
    val config: PriceCeilingBannerRuntimeData
        get() = ceilingConfig.runtimeData ?: PriceCeilingBannerRuntimeData().also { ceilingConfig.runtimeData = it }

    /** The bucket holding [count]: "lo_hi" with lo <= count < hi, else the last bucket's "last_#". */
    fun getImpressionBucketKey(count: Int): String {
        val buckets = config.impressionBuckets
        if (buckets.isEmpty()) return "0_#"
        for (i in 0 until buckets.size - 1) {
            if (count >= buckets[i].toInt() && count < buckets[i + 1].toInt()) return buckets[i] + "_" + buckets[i + 1]
        }
        return buckets[buckets.size - 1] + "_#"
    }

    /**
     * Sets the ceiling and floor from the current bucket's CPMs. The ceiling changes only when it
     * moves by at least the runtime's refresh percentage (or none was set yet).
     */
    fun updateCeiling() {
        val cpms = cpmPerImpression[getImpressionBucketKey(impressionCount)]
        if (cpms.isNullOrEmpty()) return
        val average = cpms.average()
        val ceil = maxOf(config.minCpmCeil, average)
        val current = ceilingConfig.currentCpmCeil
        if (current > 0 && Math.abs(ceil - current) * 100 < current * config.cpmCeilRefreshPercentage) return
        ceilingConfig.currentCpmCeil = ceil
        ceilingConfig.currentCpmFloor = if (config.maxCpmFloor > 0) minOf(config.maxCpmFloor, average) else 0.0
        Logger2.debug("Mediation: Max: Feature:", "PriceCeilingBanner: updateCeiling: $ceil")
    }

    /** The ceiling to send with a banner request; "" while none is set. */
    val cpmCeil: String
        get() = if (ceilingConfig.currentCpmCeil > 0) ceilingConfig.currentCpmCeil.toString() else ""
    val cpmFloor: String
        get() = if (ceilingConfig.currentCpmFloor > 0) ceilingConfig.currentCpmFloor.toString() else ""

    /**
     * The ceiling set before this load, which the single banner controller copies to its unit: the
     * one kept after the last banner impression, else the current one.
     */
    val previousCpmCeil: String
        get() = ad.model.BannerAdUnit.cpmCeilPostImpression.ifEmpty { cpmCeil }

    /** The ceiling after an impression, which the listener hands to the banner units. */
    val primary: String
        get() = cpmCeil
}

/** The price ceiling banner feature over the banner features' saved data. */
val AdBridge.priceCeilingBannerConfig: BannerCeilingState
    get() = BannerCeilingState(primary as PriceCeilingBannerConfig)

/** The same feature, where the single banner controller reads it. */
val AdBridge.trackingUtil: Any
    get() = priceCeilingBannerConfig
