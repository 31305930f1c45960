package ads.pricing

/**
 * The price ceiling banner as the impression hook (MaxAdEventListener) reads it: its state is the
 * saved [PriceCeilingBannerConfig] (today's impression count, the user's eligibility, the CPMs and
 * impression counts per impression bucket, whether the feature started) and its config the runtime
 * settings ([PriceCeilingBannerConfig2]). Buckets are keyed "lo_hi" from consecutive entries of
 * impressionBuckets and "last_#" for the final one.
 */
val PriceCeilingBannerConfig.state: PriceCeilingBannerConfig
    get() = this

/** The runtime settings; a fresh default set is made when none was loaded yet. */
val PriceCeilingBannerConfig.config: PriceCeilingBannerConfig2
    get() = runtimeData ?: PriceCeilingBannerConfig2().also { runtimeData = it }

var PriceCeilingBannerConfig.impressionCount: Int
    get() = bannerImpsToday
    set(value) {
        bannerImpsToday = value
    }

val PriceCeilingBannerConfig.active: Boolean
    get() = isUserEligibleForPcb

var PriceCeilingBannerConfig.featureEnabled: Boolean
    get() = hasFeatureStarted
    set(value) {
        hasFeatureStarted = value
    }

val PriceCeilingBannerConfig.cpmPerImpression: HashMap<String, MutableList<Double>>
    get() = bannerCpmPerImpression

val PriceCeilingBannerConfig.impressionCountPerBucket: HashMap<String, Int>
    get() = userBannerImpsFromEligibleDay

val PriceCeilingBannerConfig2.minImpressionsPerBucket: MutableMap<String, Int>
    get() = minBannerImpsFromEligibleDay

/**
 * The bucket an impression count falls into: "lo_hi" when lo <= count < hi, else "last_#". With
 * buckets ["0", "5", "20"], 7 gives "5_20" and 25 gives "20_#"; no buckets give "".
 */
fun PriceCeilingBannerConfig.getImpressionBucketKey(count: Int): String {
    val buckets = config.impressionBuckets
    if (buckets.isEmpty()) return ""
    for (i in 0 until buckets.size - 1) {
        if (count >= buckets[i].toInt() && count < buckets[i + 1].toInt()) {
            return buckets[i] + "_" + buckets[i + 1]
        }
    }
    return buckets[buckets.size - 1] + "_#"
}

/**
 * Sets the CPM ceiling from the average banner CPM of the current bucket, never below minCpmCeil.
 * A set ceiling moves only when the new value differs from it by more than
 * cpmCeilRefreshPercentage percent. The bucket's lower bound is kept as the ceiling's bucket.
 */
fun PriceCeilingBannerConfig.updateCeiling() {
    val key = getImpressionBucketKey(bannerImpsToday)
    val cpms = bannerCpmPerImpression[key]
    if (cpms.isNullOrEmpty()) return
    val ceil = maxOf(config.minCpmCeil, cpms.average())
    val change = Math.abs(ceil - currentCpmCeil) * 100
    if (currentCpmCeil <= 0.0 || change > config.cpmCeilRefreshPercentage * currentCpmCeil) {
        currentCpmCeil = ceil
        currentCpmCeilBucket = key.split("_")[0].toDoubleOrNull() ?: 0.0
    }
}
