/*
 * Manages one preloaded interstitial ad unit through a PreloadInterstitialAd controller built from
 * this instance. loadInterstitialAd resets the unit's data, counts active ad units and reads the
 * user's historic CPM, then uses setCpmFloor to pick a floor and the bucket's maxAdsToPreload to
 * size the preload buffer before calling controller.preload. showAd stores the unit's revenue in
 * adRevenue just before showing, and onAdShowCompleted later uses it together with loadedCount,
 * which setCpmFloor records. After a show, either a new load starts or the unit is marked loaded
 * again. retryCount, loadedCount and adRevenue are state shared across these calls, so setCpmFloor
 * must have run before onAdShowCompleted can find a bucket from loadedCount.
 */
package interstitial.preload

import ads.SdkBridge
import ad.model.AdUnitData
import app.download.AdInitializer as AverageCalculator
import app.download.CoroutineLauncher
import app.download.Logger2
import app.feature.FeatureConfigHolder
import app.ads.MediationErrorHandler
import app.util2.CommonUtils
import sdk.AdSdk
import ads.mediation2.tracking
import tracking.TrackingManager
import com.google.android.gms.ads.interstitial.InterstitialAdPreloader
import kotlin.math.max

class InterstitialPreloader(
    val settings: SdkBridge,
    val adUnitName: String
) {
    /**
     * Every availability check, preload request and show call goes through this controller, and
     * its preloadId is the key passed to InterstitialAdPreloader.
     */
    val controller = PreloadInterstitialAd(this, adUnitName)
    /**
     * Set to true only after controller.preload reports success in loadInterstitialAd.
     */
    var isLoaded = false

    var prevImpressionRevenue = 0.0
    var retryCount = 0
    /**
     * Stays -1 until setCpmFloor succeeds, and then holds the active-unit count from that request;
     * onAdShowCompleted looks up its threshold bucket from this value.
     */
    var loadedCount: Int = -1
    /**
     * Filled by showAd from getRevenueMillis just before an ad is shown, and divided by 1000 when
     * onAdShowCompleted restores the unit's revenue.
     */
    var adRevenue = 0.0

    /**
     * The cast runs when the object is constructed and throws ClassCastException if owner is not a
     * FeatureConfigHolder.
     */
    val floorConfig = CommonUtils.getDecisionMaker().getInterstitialController().owner as FeatureConfigHolder

    suspend fun onAdShowCompleted() {
        Logger2.debug(
            "MultiMediation:", "interstitial: preload: onAdShowCompleted: start for $adUnitName"
        )
        // loadInterstitialAd reads the historic CPM with the same call, so the threshold here and
        // the floor share one base.
        val userHistoricCpm = CommonUtils.getDecisionMaker().getInterstitialManager().computeHistoricRate(-1)
        val adsConfig = floorConfig.adsConfig
        // Pair of (destroy threshold multiplier, bucket index); (0.0, -1) when no bucket applies
        val multiplierInfo = try {
            val bucketIndex = floorConfig.findBucketIndex(loadedCount)
            // The bounds check makes a bucket past the end of destroyThresholds fall back to (0.0,
            // -1) instead of throwing.
            if (bucketIndex != -1 && bucketIndex < adsConfig.preloadConfig.destroyThresholds.size) {
                Pair(adsConfig.preloadConfig.destroyThresholds[bucketIndex].toDouble(), bucketIndex)
            } else {
                Pair(0.0, -1)
            }
        } catch (e: Exception) {
            Logger2.e("MultiMediation:", "interstitialCaching: getPreloadDestroyThresholdWithIndex", e)
            Pair(0.0, -1)
        }
        Logger2.debug(
            "MultiMediation:",
            "interstitial: preload: onAdShowCompleted: userHistoricCpm: $userHistoricCpm, loadedCountAtRequest: $loadedCount"
        )
        Logger2.debug(
            "MultiMediation:",
            "interstitial: preload: onAdShowCompleted: prevImpressionRevenue: $prevImpressionRevenue"
        )
        val thresholdMultiplier = multiplierInfo.first
        // Turns a per-thousand CPM into a per-impression amount; for example, a multiplier of 1.5
        // and a CPM of 2.0 give 3.0 / 1000 = 0.003.
        val revenueThreshold = (thresholdMultiplier * userHistoricCpm) / 1000.0
        Logger2.debug(
            "MultiMediation:",
            "interstitial: preload: onAdShowCompleted: calculated revenueThreshold: $revenueThreshold"
        )
        // A reload happens only when a bucket applied and the last impression earned no more than
        // the threshold; !(a > b) is also true when prevImpressionRevenue is NaN.
        if (multiplierInfo.second != -1 && !(prevImpressionRevenue > revenueThreshold)) {
            Logger2.debug(
                "MultiMediation:", "interstitial: preload: onAdShowCompleted: revenue below threshold, loading new ad"
            )
            val adUnitData = CommonUtils.getDecisionMaker().getAdUnitData(adUnitName)
            AdSdk.getInstance().tracking.getAdmonLogger().logAdEvent(
                adUnitData, "admonPreloading", "IT_THRESHOLD_HIGHER", 1
            )
            loadInterstitialAd(reason = "view_or_not_highest")
        } else {
            // Otherwise, if the preloader still holds an ad, the unit is marked loaded again with
            // its revenue taken from adRevenue.
            if (controller.preloadId.isNotEmpty() && InterstitialAdPreloader.isAdAvailable(controller.preloadId)) {
                val adUnitData = CommonUtils.getDecisionMaker().getAdUnitData(adUnitName)
                adUnitData?.apply {
                    this.isLoaded = true
                    // For example, adRevenue 2500.0 gives revenue 2.5.
                    this.revenue = adRevenue / 1000.0
                }
            }
        }
    }

    fun isInterstitialLoaded(): Boolean {
        try {
            // Any exception from the controller is logged and reported as not loaded.
            val adCount = controller.getAvailableAdCount()
            val isLoaded = adCount > 0
            Logger2.debug(
                "MultiMediation:", "interstitial: preload: isInterstitialLoaded: numAds: $adCount, isLoaded: $isLoaded"
            )
            return isLoaded
        } catch (e: Exception) {
            Logger2.e("MultiMediation:", "interstitial: preload: isInterstitialLoaded", e)
        }
        return false
    }

    suspend fun loadInterstitialAd(reason: String): Boolean {
        try {
            Logger2.debug(
                "MultiMediation:", "interstitial: preload: loadInterstitialAd: start for $adUnitName"
            )
            val model = CommonUtils.getDecisionMaker().getAdUnitData(adUnitName)
            if (model == null) {
                Logger2.debug(
                    "MultiMediation:", "interstitial: preload: loadInterstitialAd: adUnit not found for $adUnitName"
                )
                return false
            }
            Logger2.debug("MultiMediation:", "interstitial: preload: sending load call: ${model.name}")
            // The loaded flag and revenue are cleared before the request, so stale values are not
            // reported while it is pending or after it fails.
            model.isLoaded = false
            model.revenue = 0.0
            model.resetRetry()
            model.onAdRequest(reason)

            val floorManager = CommonUtils.getDecisionMaker().getInterstitialManager()
            // This count picks the bucket for both the floor and the buffer size, and setCpmFloor
            // stores it in loadedCount.
            val currLoadedCount = floorManager.countActiveAdUnits()
            val userHistoricCpm = floorManager.computeHistoricRate(-1)
            Logger2.debug(
                "MultiMediation:",
                "interstitial: preload: currLoadedCount: $currLoadedCount, userHistoricCpm: $userHistoricCpm"
            )
            // setCpmFloor runs before the maxAdsToPreload check, so the model's floor fields and
            // loadedCount are updated even when the load then aborts for a -1 buffer size.
            val floorValueStatus = setCpmFloor(model, currLoadedCount, userHistoricCpm)
            val adsConfig = floorConfig.adsConfig
            // -1 marks no bucket, a bucket past the end of the list, or a lookup error, and any of
            // these aborts the load.
            val maxAdsToPreload = try {
                val bucketIndex = floorConfig.findBucketIndex(currLoadedCount)
                if (bucketIndex != -1 && bucketIndex < adsConfig.preloadConfig.maxAdsToPreload.size) {
                    adsConfig.preloadConfig.maxAdsToPreload[bucketIndex].toInt()
                } else {
                    -1
                }
            } catch (e: Exception) {
                Logger2.e("MultiMediation:", "interstitialCaching: getMaxAdsToPreload", e)
                -1
            }
            Logger2.debug(
                "MultiMediation:", "interstitial: preload: floorStatus: $floorValueStatus, maxAdsToPreload: $maxAdsToPreload"
            )
            if (!floorValueStatus) {
                Logger2.debug(
                    "MultiMediation:", "interstitial: preload: floor setting failed, aborting load"
                )
                return false
            }
            if (maxAdsToPreload == -1) {
                Logger2.debug(
                    "MultiMediation:", "interstitial: preload: invalid maxAdsToPreload config, aborting load"
                )
                return false
            }
            val loadStatus = controller.preload(model, maxAdsToPreload)
            Logger2.debug("MultiMediation:", "interstitial: preload: preloadModel loadStatus: $loadStatus")
            // Set from the available count right after the request, whatever loadStatus is.
            val lineItemIndex = controller.getAvailableAdCount()
            model.lineItemIndex = lineItemIndex
            if (loadStatus) {
                isLoaded = true
                // The tracking event is sent only for the "initial_request" reason, keyed by
                // adUnitId joined to the unit name with a dot.
                if (reason == "initial_request") {
                    TrackingManager.instance.track(
                        "ad_tracking_ampreload", "interstitial", "preload_request_start", "",
                        "", "", model.adUnitId + "." + adUnitName, "", ""
                    )
                }
                Logger2.debug(
                    "MultiMediation:", "interstitial: preload: initial load request sent successfully"
                )
            }
            return loadStatus
        } catch (e: Exception) {
            // By this point the model may already be reset, and the method still returns false.
            Logger2.e("MultiMediation:", "interstitial: preload: loadInterstitialAd:", e)
        }
        return false
    }

    fun preloadAd(adUnitName: String, reason: String) {
        // Runs loadInterstitialAd on an IO coroutine and discards its Boolean result; errors are
        // routed to MediationErrorHandler.
        CoroutineLauncher.launchIo({ loadInterstitialAd(reason) }, MediationErrorHandler(24))
    }

    fun setCpmFloor(adUnit: AdUnitData, currentLoadedAds: Int, userHistoricCpm: Double): Boolean {
        try {
            Logger2.debug(
                "MultiMediation:", "interstitial: preload: setCpmFloor: start - loadedCount: $currentLoadedAds, userHistoricCpm: $userHistoricCpm, retryCount: $retryCount"
            )
            // Returns the bucket's multiplier string and the bucket index for the given
            // active-unit count.
            val (multipliers, bucketIndex) = floorConfig.getPreloadThreshold(currentLoadedAds)
            Logger2.debug(
                "MultiMediation:", "interstitial: preload: setCpmFloor: multipliers: $multipliers, bucketIndex: $bucketIndex"
            )
            if (bucketIndex == -1) {
                Logger2.debug("MultiMediation:", "interstitial: preload: setCpmFloor: invalid multiplier bucket index")
                return false
            }
            // A zero historic CPM would make every computed floor zero, so the request is refused.
            if (userHistoricCpm == 0.0) {
                Logger2.debug("MultiMediation:", "interstitial: preload: setCpmFloor: userHistoricCpm is 0.0")
                return false
            }
            // Expected format: "<multiplier 1>_<min floor multiplier>"
            val floorMultipliers = multipliers.split("_")
            if (floorMultipliers.size != 2) {
                Logger2.debug(
                    "MultiMediation:", "interstitial: preload: setCpmFloor: invalid floor multiplier format: $multipliers"
                )
                return false
            }
            Logger2.debug(
                "MultiMediation:", "interstitial: preload: setCpmFloor: floorMultipliers: $floorMultipliers"
            )
            // A null or unparsable stored floor becomes 0.0, which sends the over-threshold path
            // back to the first multiplier.
            var cpmFloor = adUnit.cpmFloor?.toDoubleOrNull() ?: 0.0
            Logger2.debug("MultiMediation:", "interstitial: preload: setCpmFloor: current cpmFloor: $cpmFloor")
            val retryThreshold = floorConfig.adsConfig.preloadConfig.retryThreshold
            // Above retryThreshold the existing floor decays on each request; at or below it, the
            // floor is recomputed from the first multiplier every time.
            if (this.retryCount > retryThreshold) {
                Logger2.debug(
                    "MultiMediation:", "interstitial: preload: setCpmFloor: retry count exceeded threshold, applying floor decrease logic"
                )
                // The floor restarts from the first multiplier when none is set yet or when the
                // bucket differs from the one stored in networkIndex by the previous successful
                // call.
                if (cpmFloor == 0.0 || bucketIndex != adUnit.networkIndex) {
                    val minCpm = floorMultipliers[0].toDoubleOrNull() ?: 1.0
                    cpmFloor = userHistoricCpm * minCpm
                    Logger2.debug(
                        "MultiMediation:", "interstitial: preload: setCpmFloor: setting floor with multiplier 1: $cpmFloor"
                    )
                    // floorPrice holds the multiplier itself, normalized through Double: "1.50"
                    // becomes "1.5", and unparsable text becomes "1.0".
                    adUnit.floorPrice = floorMultipliers[0].toDoubleOrNull()?.toString() ?: "1.0"
                    adUnit.floorType = "fm1"
                    Logger2.debug(
                        "MultiMediation:", "interstitial: preload: setCpmFloor: set floor type to MULTIPLIER_1"
                    )
                } else {
                    // For example, a floor of 4.0 with a decrease rate of 0.25 gives 3.0; a min
                    // multiplier of 0.5 with CPM 2.0 gives minFloor 1.0, so the floor becomes 3.0.
                    val decreasedFloor = cpmFloor - (floorConfig.adsConfig.preloadConfig.floorDecreaseRate * cpmFloor)
                    val minFloor = (floorMultipliers[1].toDoubleOrNull() ?: 1.0) * userHistoricCpm
                    Logger2.debug(
                        "MultiMediation:", "interstitial: preload: setCpmFloor: decreasedFloor: $decreasedFloor, minFloor: $minFloor"
                    )
                    cpmFloor = max(minFloor, decreasedFloor)
                    Logger2.debug("MultiMediation:", "interstitial: preload: setCpmFloor: final cpmFloor after max: $cpmFloor")
                    // floorPrice and floorType change only when the floor is clamped to the
                    // minimum; a floor of 1.2 decays to 0.9 and is raised to 1.0, which sets
                    // "min_floor".
                    if (cpmFloor == minFloor) {
                        adUnit.floorPrice = floorMultipliers[1].toDoubleOrNull()?.toString() ?: "1.0"
                        adUnit.floorType = "min_floor"
                    }
                }
            } else {
                val multiplier = floorMultipliers[0].toDoubleOrNull() ?: 1.0
                cpmFloor = userHistoricCpm * multiplier
                Logger2.debug(
                    "MultiMediation:", "interstitial: preload: setCpmFloor: retry count below threshold, using multiplier 1: $cpmFloor"
                )
                adUnit.floorPrice = floorMultipliers[0].toDoubleOrNull()?.toString() ?: "1.0"
                adUnit.floorType = "fm1"
            }
            // All results are written only on success; any false return or exception leaves adUnit
            // and loadedCount unchanged.
            adUnit.cpmFloor = cpmFloor.toString()
            adUnit.average = AverageCalculator.format(userHistoricCpm)
            adUnit.networkIndex = bucketIndex
            this.loadedCount = currentLoadedAds
            return true
        } catch (e: Exception) {
            Logger2.e("MultiMediation:", "interstitial: preload", e)
        }
        return false
    }

    fun showAd(): Boolean {
        val controller = controller
        Logger2.debug(
            "MultiMediation:", "interstitial: preload: preloadInterstitialController: showAd: $adUnitName"
        )
        try {
            // With no preloadId or no available ad, false is returned and adRevenue is left
            // unchanged.
            if (controller.preloadId.isNotEmpty() && InterstitialAdPreloader.isAdAvailable(controller.preloadId)) {
                val adUnitData = CommonUtils.getDecisionMaker().getAdUnitData(this.adUnitName)
                // Revenue is captured before showing so that onAdShowCompleted can restore it
                // afterward.
                adRevenue = adUnitData?.getRevenueMillis() ?: 0.0
                val isAdShown = controller.showIfAvailable()
                Logger2.debug(
                    "MultiMediation:", "interstitial: preload: preloadInterstitialController: showAd: $isAdShown, $adUnitName"
                )
                return isAdShown
            }
        } catch (e: Exception) {
            Logger2.e("MultiMediation:", "exception in admob preload", e)
        }
        return false
    }
}
