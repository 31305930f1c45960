package ads.rewarded

/**
 * The rewarded caching runtime of the user's variant, as RewardedController reads it from remote
 * config: eligibility by days since install (payers and non-payers), the ad units to start and
 * when, and per loaded-count bucket the floor multipliers, AdMob's floor fix and the reload cap.
 */
class BucketConfig {
    var payerMinDiff = 0
    var nonPayerMinDiff = 0
    var adUnitsToInit = ArrayList<String>()
    var timeToInitialize = 0
    var adLoadedBucket = ArrayList<Int>()
    var bucketFloorMultiplier = ArrayList<String>()
    var admobFloorFixMultiplier = ArrayList<Double>()
    var admobDefaultShowMultiplier = 0.0
    var bucketReloadCap = ArrayList<String>()
    var resetRetryAtCap = false

    // The same lists under the names the AdMob and floor managers read.
    val multipliers: List<Double> get() = admobFloorFixMultiplier
    val floorMultipliers: List<String> get() = bucketFloorMultiplier
}
