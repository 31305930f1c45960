package ads.rewarded

import ad.model.AdUnitData
import adunits.AdUnitCatalog
import android.util.Log
import app.download.AdInitializer
import app.download.CoroutineLauncher
import app.download.Logger2
import app.feature.FeatureConfigHolder
import app.mediation2.AdDecisionMaker
import appstate.AppState
import kotlin.math.pow
import kotlinx.coroutines.delay
import app.remoteconfig.StackTraceFormatter as RemoteConfig

/**
 * Chooses, loads and shows rewarded ads: initialize() parses remote runtime sets into the shared
 * BucketConfig and decides eligibility, the ad-unit getters read that result, and showAd() picks
 * which loaded unit to show.
 */
class RewardedController(@JvmField val decisionMaker: AdDecisionMaker) {

    /**
     * Set on the first initialize() call so that later calls return at once; nothing shown here
     * clears it.
     */
    @JvmField var initializing = false
    /**
     * Holds the BucketConfig filled by initialize(); its isEnabled flag chooses between the
     * configured ad-unit list and the single catalog unit in every getter below.
     */
    @JvmField val cache = FeatureConfigHolder(6)
    @JvmField var ready = false
    @JvmField var enabled = true
    @JvmField var lastLoadTime: Long = 0L
    /**
     * Matched as an exact token against the underscore-separated variant list in the first field
     * of each runtime set; initialize() reads it once at the start.
     */
    @JvmField var userVariant = 0
    /** The shown ad's reward, earned and not yet granted, and the last grant's time in seconds (the close's 5 and 15 s rule). */
    @Volatile @JvmField var rewardEarned = false
    @Volatile @JvmField var lastRewardTime: Long = 0L

    /**
     * Returns a new list on each call, so callers such as getSortedAdUnits can remove and sort
     * entries without touching cfg.adUnitsToInit. When the feature is off, the catalog singleton
     * is created if needed and one type-3 unit is returned.
     */
    fun getConfiguredAdUnits(): ArrayList<String> {
        return if (!cache.isEnabled) {
            if (AdUnitCatalog.instance == null) {
                val catalog = AdUnitCatalog(0)
                catalog.networks = arrayListOf("AM", "MX")
                catalog.buffer = ArrayList()
                catalog.head = -1
                catalog.size = -1
                AdUnitCatalog.instance = catalog
            }
            arrayListOf(AdUnitCatalog.instance!!.getSuffixForType(3))
        } else {
            ArrayList((cache.config as BucketConfig).adUnitsToInit)
        }
    }

    /**
     * Parses the remote runtime sets, turns the feature on for an eligible user, then initializes
     * either the configured ad units or the single catalog unit.
     */
    suspend fun initialize() {
        if (initializing) return
        initializing = true
        Logger2.debug("MultiMediation:", "rewardedController: controller initialize")

        val variant = userVariant
        Logger2.debug("MultiMediation:", "rewardedCaching: loading runtimes")
        // Three remote strings are joined into one; if a key yields an empty string, its slot
        // between the '#' marks is empty and is skipped below.
        val runtimeString = RemoteConfig.getString("admon_multi_w2e_set1") + "#" +
            RemoteConfig.getString("admon_multi_w2e_set2") + "#" + RemoteConfig.getString("admon_multi_w2e_set3")
        // Parsed values are written straight into this shared config while a set is read, before
        // the length check below decides success.
        val cfg = cache.config as BucketConfig

        // Runtime sets are separated by '#', the ten fields of a set by ':'
        val runtimesLoaded = run loading@{
            try {
                for (runtime in runtimeString.split("#")) {
                    if (runtime.isEmpty()) continue
                    Logger2.debug("MultiMediation:", "rewardedCaching: Runtime value: $runtime")
                    val values = runtime.split(":")
                    // A set with fewer than ten fields is skipped; fields past the tenth are
                    // ignored.
                    if (values.size < 10) continue
                    Logger2.debug("MultiMediation:", "rewardedCaching: eligible variant value: " + values[0])
                    // Example: "1_3" matches variant 3, but it does not match variant 13, because
                    // whole tokens are compared.
                    if (!values[0].split("_").contains(variant.toString())) {
                        Logger2.debug("MultiMediation:",
                            "rewardedCaching: user not in current eligible variant, eligible variants:" +
                                values[0] + ", userVariant:" + variant + ". reading next set,")
                        continue
                    }
                    // Field 1 is "payer_nonPayer" in days; "0_7" gives payerMinDiff 0 and
                    // nonPayerMinDiff 7. An empty field keeps the config's current values.
                    if (values[1].isNotEmpty()) {
                        val minDiffs = values[1].split("_")
                        // A malformed min-diff field ends loading with false for the user's
                        // matching set instead of moving on to another set.
                        if (minDiffs.size < 2) {
                            Logger2.debug("MultiMediation:",
                                "rewardedCaching: loadRuntimes: payer min diff incorrect, turning off feature")
                            return@loading false
                        }
                        cfg.payerMinDiff = minDiffs[0].toInt()
                        cfg.nonPayerMinDiff = minDiffs[1].toInt()
                    }
                    if (values[2].isNotEmpty()) {
                        cfg.adUnitsToInit = ArrayList(values[2].split("_"))
                    }
                    if (values[3].isNotEmpty()) {
                        cfg.timeToInitialize = values[3].toInt()
                    }
                    if (values[4].isNotEmpty()) {
                        cfg.adLoadedBucket = ArrayList(values[4].split("_").map { it.toInt() })
                    }
                    if (values[5].isNotEmpty()) {
                        // This field is split on '@', unlike the other list fields.
                        cfg.bucketFloorMultiplier = ArrayList(values[5].split("@"))
                    }
                    if (values[6].isNotEmpty()) {
                        cfg.admobFloorFixMultiplier = ArrayList(values[6].split("_").map { it.toDouble() })
                    }
                    if (values[7].isNotEmpty()) {
                        cfg.admobDefaultShowMultiplier = values[7].toDouble()
                    }
                    if (values[8].isNotEmpty()) {
                        cfg.bucketReloadCap = ArrayList(values[8].split("_"))
                    }
                    if (values[9].isNotEmpty()) {
                        // True only when the field is exactly "0"; any other non-empty value makes
                        // it false.
                        cfg.resetRetryAtCap = values[9] == "0"
                    }
                    Logger2.debug("MultiMediation:", "rewardedCaching: loadRuntimes: payerMinDiff: " + cfg.payerMinDiff)
                    Logger2.debug("MultiMediation:", "rewardedCaching: loadRuntimes: nonPayerMinDiff: " + cfg.nonPayerMinDiff)
                    Logger2.debug("MultiMediation:", "rewardedCaching: loadRuntimes: adUnitsToInit: " + cfg.adUnitsToInit)
                    Logger2.debug("MultiMediation:", "rewardedCaching: loadRuntimes: timeToInitialize: " + cfg.timeToInitialize)
                    Logger2.debug("MultiMediation:", "rewardedCaching: loadRuntimes: adLoadedBucket: " + cfg.adLoadedBucket)
                    Logger2.debug("MultiMediation:", "rewardedCaching: loadRuntimes: bucketFloorMultiplier: " + cfg.bucketFloorMultiplier)
                    Logger2.debug("MultiMediation:", "rewardedCaching: loadRuntimes: admobFloorFixMultiplier: " + cfg.admobFloorFixMultiplier)
                    Logger2.debug("MultiMediation:", "rewardedCaching: loadRuntimes: admobDefaultShowMultiplier: " + cfg.admobDefaultShowMultiplier)
                    Logger2.debug("MultiMediation:", "rewardedCaching: loadRuntimes: bucketReloadCap: " + cfg.bucketReloadCap)
                    // The four per-bucket lists must have equal lengths, since one bucket index
                    // reads all of them. A field left empty keeps its earlier list, and that list
                    // still counts in this comparison.
                    if (cfg.adLoadedBucket.size == cfg.bucketFloorMultiplier.size &&
                        cfg.bucketFloorMultiplier.size == cfg.bucketReloadCap.size &&
                        cfg.bucketFloorMultiplier.size == cfg.admobFloorFixMultiplier.size) {
                        Logger2.debug("MultiMediation:", "rewardedCaching: loadRuntimes: success")
                        return@loading true
                    }
                    Logger2.debug("MultiMediation:",
                        "rewardedCaching: loadRuntimes: runtimes length do not match, turning off feature")
                    return@loading false
                }
                Logger2.debug("MultiMediation:",
                    "rewardedCaching: loadRuntimes: user Not in any eligible set of variant, turning off feature.")
                false
            } catch (e: Exception) {
                Logger2.errorWithException("MultiMediation:",
                    "rewardedCaching: loadRuntimes: error parsing runtimes, turning feature off", e)
                false
            }
        }

        if (runtimesLoaded) {
            Logger2.debug("MultiMediation:", "rewardedCaching: runtime loading success, checking eligibility")
            val isPayer = AppState.getInstance().user.isPayer
            val daysSinceInstall = AppState.getInstance().user.daysSinceInstall
            val payerMinDiff = cfg.payerMinDiff
            val nonPayerMinDiff = cfg.nonPayerMinDiff

            // A min diff of -1 shuts out that group. Example: a payer with payerMinDiff 3 is
            // enabled at 5 days since install and stays off at 2.
            if ((isPayer && payerMinDiff != -1 && daysSinceInstall >= payerMinDiff) ||
                (!isPayer && nonPayerMinDiff != -1 && daysSinceInstall >= nonPayerMinDiff)) {
                Logger2.debug("MultiMediation:", "rewardedCaching: userEligible")
                // This is the only place shown that sets isEnabled, and it only ever sets it to
                // true.
                cache.isEnabled = true
            } else {
                Logger2.debug("MultiMediation:", "rewardedCaching: user not eligible")
            }
        }

        Logger2.debug("MultiMediation:", "rewardedController: initializing adModel")
        decisionMaker.getRewardedManager()
        Logger2.debug("MultiMediation:", "rewardedModel: model initialize")

        // The fallback path uses a fixed timeToInitialize of 30.
        if (!cache.isEnabled) {
            if (AdUnitCatalog.instance == null) {
                val catalog = AdUnitCatalog(0)
                catalog.networks = arrayListOf("AM", "MX")
                catalog.buffer = ArrayList()
                catalog.head = -1
                catalog.size = -1
                AdUnitCatalog.instance = catalog
            }
            initializeAdUnits(arrayListOf(AdUnitCatalog.instance!!.getSuffixForType(3)), timeToInitialize = 30)
        } else {
            initializeAdUnits(cfg.adUnitsToInit, cfg.timeToInitialize)
        }
    }

    /**
     * Initializes the units one after another, in list order. Units of network type 1 go to the
     * interstitial manager and type 3 to the rewarded manager; any other type is skipped.
     */
    suspend fun initializeAdUnits(adUnits: ArrayList<String>, timeToInitialize: Int) {
        Logger2.debug("MultiMediation:", "rewardedController: initializing rewarded adUnits.")
        if (adUnits.isEmpty()) {
            Logger2.debug("MultiMediation:", "rewardedController: adUnits empty, returning. ")
            return
        }

        Logger2.debug("MultiMediation:", "rewardedController: starting adUnit initialization")
        var index = 0
        for (adUnit in adUnits) {
            Logger2.debug("MultiMediation:", "rewardedController: initializing adUnit: $adUnit")
            // Every ad unit after the first waits before it is initialized
            if (index != 0) {
                AdInitializer.waitBeforeNextInit(timeToInitialize)
            }
            index++
            val initialized = if (AdInitializer.networkTypeOf(adUnit) == 1) {
                decisionMaker.getInterstitialManager().initializeAdUnit(timeToInitialize, adUnit)
            } else if (AdInitializer.networkTypeOf(adUnit) == 3) {
                decisionMaker.getRewardedManager().initializeAdUnit(timeToInitialize, adUnit)
            } else {
                false
            }
            if (initialized) {
                // Seconds are converted to milliseconds as a Long, so 30 becomes 30000 ms. This
                // pause happens only after a unit that reports success.
                delay(timeToInitialize * 1000L)
            }
        }
    }

    /**
     * Maps a load value to its bucket through cache.findBucketIndex and returns (reload cap,
     * bucket index). Example: index 1 with bucketReloadCap ["2","4"] gives (4, 1). It returns (-1,
     * -1) when no bucket matches, the index is past the list, or the entry is not numeric.
     */
    fun getBucketReloadCapValueIndex(adLoadedWith: Int): Pair<Int, Int> {
        val cfg = cache.config as BucketConfig
        return try {
            val i = cache.findBucketIndex(adLoadedWith)
            if (i == -1 || i >= cfg.bucketReloadCap.size) Pair(-1, -1) else Pair(cfg.bucketReloadCap[i].toInt(), i)
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "rewardedCaching: getBucketReloadCapValueIndex: exception in reloadCapIndex", e)
            Pair(-1, -1)
        }
    }

    /**
     * Builds an exponential retry delay from the unit's waterfallIndex, used as the attempt count,
     * and the bucket cap passed in as reloadedWith.
     */
    fun scheduleReload(data: AdUnitData, reloadedWith: Int) {
        val reloadedAt = data.waterfallIndex
        // Example: cap 2 at attempt 5 gives exponent 3. Cap 4 at attempt 3 gives 0 when
        // resetRetryAtCap is set and 3 otherwise. A cap of -1 uses the attempt itself.
        val bucketReloadCap = if (reloadedWith != -1) {
            if (reloadedWith < reloadedAt) reloadedAt - reloadedWith
            else if ((cache.config as BucketConfig).resetRetryAtCap) 0
            else reloadedAt
        } else reloadedAt

        // The log prints the cap, the attempt and the exponent before it is clamped.
        Logger2.debug("MultiMediation:", "rewardedController: scheduling reload, bucketReloadCap: " + reloadedWith +
            ", retryAttempt: " + reloadedAt + ", retryDelay: " + bucketReloadCap)

        // The exponent is capped at 6, so the value ranges up to 64.0. Exponent 3 gives 8.0 and
        // exponent 0 gives 1.0.
        val retryDelay = 2.0.pow(bucketReloadCap.coerceAtMost(6))
        val adUnit = data.name
        // Returns at once; the retry runs in a launched coroutine that holds this controller and
        // the unit name.
        CoroutineLauncher.launch({ DelayedRetryRequest(retryDelay, this@RewardedController, adUnit)() }, { })
    }

    /**
     * Gives the same result as getConfiguredAdUnits, with the branches in the other order, and
     * also returns a fresh list.
     */
    fun getAdUnitIds(): ArrayList<String> {
        return if (cache.isEnabled) {
            ArrayList((cache.config as BucketConfig).adUnitsToInit)
        } else {
            if (AdUnitCatalog.instance == null) {
                val catalog = AdUnitCatalog(0)
                catalog.networks = arrayListOf("AM", "MX")
                catalog.buffer = ArrayList()
                catalog.head = -1
                catalog.size = -1
                AdUnitCatalog.instance = catalog
            }
            arrayListOf(AdUnitCatalog.instance!!.getSuffixForType(3))
        }
    }

    /**
     * Returns false when no configured unit has ad data. Otherwise it tries the default units
     * first and then all units in revenue order.
     */
    suspend fun showAd(): Boolean {
        val sortedAdUnits = getSortedAdUnits()
        if (sortedAdUnits.isEmpty()) return false

        // showOthers runs only when showDefault did not show an ad.
        val showCallResult = if (showDefault(sortedAdUnits)) true else showOthers(sortedAdUnits)
        Logger2.debug("MultiMediation:", "rewardedController: showStatus: $showCallResult")
        // When no ad could be shown the call reports failure
        if (!showCallResult) {
            // When a cross-promo manager exists, this branch only writes a log line before
            // reporting failure.
            if (AppState.getInstance().crossPromoManager != null) {
                Log.d("cryptogram", "showXPromoAd called")
            }
            return false
        }
        return showCallResult
    }

    /**
     * Default candidates are units in the rewarded manager whose data has status 5, is marked
     * default and has revenue of exactly 0.0. They are sorted by name and shown only if the
     * historic rate beats the best loaded ad.
     */
    private suspend fun showDefault(sortedAdUnits: ArrayList<String>): Boolean {
        val rewardedFloorManager = decisionMaker.getRewardedManager()
        val adUnits = try {
            val defaultAdUnits = ArrayList<String>()
            for (adUnit in rewardedFloorManager.adUnitsByName.keys) {
                // Lookups here go through the manager's own decisionMaker, while the CPM check
                // below uses this controller's.
                val data = rewardedFloorManager.decisionMaker.getAdUnitData(adUnit)
                if (data == null || data.status != 5 || !data.isDefaultAdUnit || data.getRevenueMillis() != 0.0) {
                    continue
                }
                defaultAdUnits.add(adUnit)
            }
            try {
                defaultAdUnits.sortWith(compareBy<String> { it })
            } catch (e: Exception) {
                Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
            }
            defaultAdUnits
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
            ArrayList()
        }
        Logger2.debug("MultiMediation:", "rewardedController: admobDefaultAdUnits:$adUnits")
        if (adUnits.isEmpty()) { return false }

        var result = false
        val historicAvg = decisionMaker.getRewardedManager().getImpressionRate(-1)
        val defaultShowMultiplier = (cache.config as BucketConfig).admobDefaultShowMultiplier
        // sortedAdUnits is sorted by descending revenue and showAd has already checked that it is
        // not empty, so index 0 holds the best loaded revenue.
        val highestLoadedAdCpm = decisionMaker.getAdUnitData(sortedAdUnits[0])?.getRevenueMillis() ?: 0.0
        Logger2.debug("MultiMediation:", "rewardedController: historicAvg:" + historicAvg + ", defaultShowMultiplier:" + defaultShowMultiplier + ", highestLoadedAdCpm: " + highestLoadedAdCpm)
        // Example: historicAvg 2.0 times a multiplier of 1.5 gives 3.0. A best CPM of 3.5 skips
        // the defaults, while 2.8 or exactly 3.0 shows them.
        if (historicAvg * defaultShowMultiplier < highestLoadedAdCpm) { return false }

        for (adUnit in adUnits) {
            Logger2.debug("MultiMediation:", "rewardedController: sending showCall default: $adUnit")
            // The first successful show stops the loop; result stays false only if every default
            // unit fails.
            result = decisionMaker.showAd(3, adUnit)
            if (result) { break }
        }
        return result
    }

    /**
     * Tries each unit from highest to lowest revenue until one show call succeeds.
     */
    private fun showOthers(sortedAdUnits: ArrayList<String>): Boolean {
        Logger2.debug("MultiMediation:", "rewardedController: sending showCall: $sortedAdUnits")
        var result = false
        for (adUnit in sortedAdUnits) {
            Logger2.debug("MultiMediation:", "rewardedController: sending showCall Normal: $adUnit")
            result = decisionMaker.showAd(3, adUnit)
            if (result) { break }
        }
        return result
    }

    /**
     * Returns 0.0 both when no unit has data and when the top unit's data is gone by the time it
     * is read.
     */
    fun getHighestLoadedCpm(): Double {
        val sortedAdUnits = getSortedAdUnits()
        if (sortedAdUnits.isEmpty()) return 0.0

        val highest = sortedAdUnits[0]
        return decisionMaker.getAdUnitData(highest)?.getRevenueMillis() ?: 0.0
    }

    /**
     * Drops units with no ad data, then orders the rest by descending getRevenueMillis. The sort
     * is stable, so tied units keep their configured order; the 0.0 fallback covers data that
     * disappears between the two lookups.
     */
    fun getSortedAdUnits(): ArrayList<String> {
        val adUnits = getConfiguredAdUnits()
        adUnits.removeAll { decisionMaker.getAdUnitData(it) == null }
        adUnits.sortWith(compareByDescending<String> { decisionMaker.getAdUnitData(it)?.getRevenueMillis() ?: 0.0 })
        return adUnits
    }

}
