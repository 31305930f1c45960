/*
 * Bridges MAX mediation events to three external waterfall controllers, one per ad type: code 1
 * (interstitial) uses ExternalAdapter.instance, 2 (banner) uses backupInstance and 3 (rewarded)
 * uses lastInstance. Each static entry point that needs the shared InterstitialController creates
 * it with InterstitialController(0) if it is absent. Before calling the matching controller, it
 * checks that external flow is enabled overall and for that ad type. Load requests are counted per
 * ad unit in the controller's secondary store, and load counts are read from its primary map.
 * Bridge instances keep the network name last set for each ad type, and pauseChartboost reads the
 * banner one.
 */
package mediation.adapters

import ads.mediation.external.ExternalWaterfallController as ExternalAdapter
import androidx.media3.ui.a_2
import app.ads.mediation.InterstitialController
import app.download.Logger2
import app.mediation.MediationUserData
import errors.ErrorReporter
import sdk.AdSdk
import ads.mediation2.trackingModule

/**
 * Handles the logic for MAX ads and bridges it with the external adapters.
 */

class MaxMediationBridge {

    /**
     * Set by setNetworkName for code 2; pauseChartboost acts only when it equals "chartboost".
     */
    @JvmField
    var bannerNetwork: String? = null
    @JvmField
    var interstitialNetwork: String? = null
    @JvmField
    var rewardedNetwork: String? = null

    companion object {
        @JvmField
        @Volatile
        var INSTANCE: MaxMediationBridge? = null

        // Get Price for Ad Type
        @JvmStatic
        fun getPrice(adType: Int): Double {
            // The controller is created on first use so the non-null assertions below hold.
            if (InterstitialController.instance == null) {
                InterstitialController.instance = InterstitialController(0)
            }
            // The result is -1.0 when external flow is off, when it is off for the requested type,
            // when that type's controller is null, or for any code other than 1, 2 or 3.
            if (!InterstitialController.instance!!.hasExternalFlow()) {
                return -1.0
            }

            return when (adType) {
                1 -> {   // interstitial
                    if (InterstitialController.instance!!.isInterstitialExternalFlow()) {
                        ExternalAdapter.instance?.getCurrentCpm(adType) ?: -1.0
                    } else {
                        -1.0
                    }
                }
                2 -> {   // banner
                    if (InterstitialController.instance!!.isBannerExternalFlow()) {
                        ExternalAdapter.backupInstance?.getCurrentCpm(adType) ?: -1.0
                    } else {
                        -1.0
                    }
                }
                3 -> {   // rewarded
                    if (InterstitialController.instance!!.isW2eExternalFlow()) {
                        ExternalAdapter.lastInstance?.getCurrentCpm(adType) ?: -1.0
                    } else {
                        -1.0
                    }
                }
                else -> -1.0
            }
        }

        // Get Load Count for Ad Unit
        @JvmStatic
        fun getLoadCount(adUnitId: String): Int {
            var loadCount = 0
            if (InterstitialController.instance == null) {
                InterstitialController.instance = InterstitialController(0)
            }
            val interstitialController = InterstitialController.instance!!
            try {
                // The primary store is cast to LinkedHashMap and looked up by ad unit id. A
                // missing id gives null and leaves loadCount at 0. A failed cast or a non-Int
                // value is caught and recorded, so the caller also gets 0.
                val count = (interstitialController.primary as LinkedHashMap<*, *>)[adUnitId] as Int?
                if (count != null) {
                    loadCount = count
                }
            } catch (e: Exception) {
                AdSdk.getInstance().crashReporter.recordException(
                    Exception(a_2.i(e, "mediation log: max: customAdapter: getLoadCountForAdUnit: error: "))
                )
            }

            return loadCount
        }

        // Notify the adapter of the ad type about the ad availability of an ad unit
        @JvmStatic
        fun notifyAdAvailable(adType: Int, adUnitId: String, adIsAvailable: Boolean) {
            if (InterstitialController.instance == null) {
                InterstitialController.instance = InterstitialController(0)
            }
            val interstitialController = InterstitialController.instance!!

            // Unknown codes, and types whose external flow is disabled, are ignored.
            when (adType) {
                1 -> {   // interstitial
                    if (interstitialController.isInterstitialExternalFlow()) {
                        // The availability result is tracked first and the unit's placement stack
                        // is cleared after it; the banner and rewarded branches do the same on
                        // their own controllers.
                        ExternalAdapter.instance?.let { adapter ->
                            adapter.trackRequest(adUnitId, adIsAvailable)
                            adapter.clearPlacementStack(adUnitId)
                        }
                    }
                }

                2 -> {   // banner
                    if (interstitialController.isBannerExternalFlow()) {
                        ExternalAdapter.backupInstance?.let { adapter ->
                            adapter.trackRequest(adUnitId, adIsAvailable)
                            adapter.clearPlacementStack(adUnitId)
                        }
                    }
                }

                3 -> {   // rewarded
                    if (interstitialController.isW2eExternalFlow()) {
                        ExternalAdapter.lastInstance?.let { adapter ->
                            adapter.trackRequest(adUnitId, adIsAvailable)
                            adapter.clearPlacementStack(adUnitId)
                        }
                    }
                }
            }
        }

        // Handle the ad shown event of an ad unit
        @JvmStatic
        fun handleAdShownEvent(adUnitName: String, networkName: String) {
            try {
                if (InterstitialController.instance == null) {
                    InterstitialController.instance = InterstitialController(0)
                }
                val interstitialController = InterstitialController.instance!!

                if (interstitialController.hasExternalFlow()) {
                    // the ad type is taken from the marker in the ad unit name
                    val adTypeFromUnitAdMarker = if (adUnitName.contains("IT", ignoreCase = false)) {
                        1
                    } else if (adUnitName.contains("RV", ignoreCase = false)) {
                        3
                    } else if (adUnitName.contains("BN", ignoreCase = false)) {
                        2
                    } else if (adUnitName.contains("AO", ignoreCase = false)) {
                        4
                    } else if (adUnitName.contains("RA", ignoreCase = false)) {
                        7
                    } else if (adUnitName.contains("SK", ignoreCase = false)) {
                        8
                    } else {
                        -1
                    }

                    if (adTypeFromUnitAdMarker != -1) {
                        // An empty network name skips the cleanup.
                        if (networkName.isNotEmpty()) {
                            when (adTypeFromUnitAdMarker) {
                                1 -> {
                                    // interstitial
                                    if (interstitialController.isInterstitialExternalFlow()) {
                                        // For example, unit "Home_IT" shown by network "x" calls
                                        // destroyBelowThreshold("x") on the interstitial
                                        // controller when interstitial external flow is on.
                                        ExternalAdapter.instance?.destroyBelowThreshold(networkName)
                                    }
                                }
                                2 -> {
                                    // banner
                                    if (interstitialController.isBannerExternalFlow()) {
                                        ExternalAdapter.backupInstance?.destroyBelowThreshold(networkName)
                                    }
                                }
                                3 -> {
                                    // rewarded
                                    if (interstitialController.isW2eExternalFlow()) {
                                        ExternalAdapter.lastInstance?.destroyBelowThreshold(networkName)
                                    }
                                }
                                else -> {
                                    // Reached for the AO, RA and SK markers (codes 4, 7 and 8),
                                    // which have no external controller here.
                                    Logger2.log(
                                        "Debug:",
                                        "mediation log: max: customAdapter: wrong ad type passed in ad shown event: $adTypeFromUnitAdMarker"
                                    )
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure, including one from the controllers, is recorded to the crash
                // reporter and not rethrown.
                AdSdk.getInstance().crashReporter.recordException(
                    Exception(a_2.i(e, "mediation log: max: customAdapter: external: handleAdShownEvent: error: "))
                )
            }
        }

        // Parse Price from Placement
        @JvmStatic
        fun parsePriceFromPlacement(placementId: String): Double {
            // The second "_"-separated segment is taken as the price: "p_2.5_x" gives 2.5, "p"
            // gives 0.0 because there are too few parts, and "p_abc" gives 0.0 because the parse
            // error is caught.
            val parts = placementId.split("_")
            if (parts.size < 2) return 0.0
            return try {
                parts[1].toDouble()
            } catch (e: Exception) {
                0.0
            }
        }

        // Count a load request of the ad unit and notify the adapter of the ad type
        @JvmStatic
        fun recordLoadRequest(adType: Int, adUnitId: String) {
            if (InterstitialController.instance == null) {
                InterstitialController.instance = InterstitialController(0)
            }
            val controller = InterstitialController.instance!!

            // Nothing is counted when external flow is off or the unit id is empty.
            if (!controller.hasExternalFlow()) return
            if(adUnitId.isEmpty()) return

            if (InterstitialController.instance == null) {
                InterstitialController.instance = InterstitialController(0)
            }
            val interstitialController = InterstitialController.instance!!
            // The secondary store is cast to MediationUserData; this method catches nothing, so a
            // failed cast propagates to the caller.
            val adStore = interstitialController.secondary
            val adUnitMap = (adStore as MediationUserData).requestIdsByAdUnit

            // A missing id reads as -1 and is stored as 1; otherwise the count grows by one, e.g.
            // 2 becomes 3. Counting happens for every code, including unknown codes and types
            // whose own external flow is off.
            val count = adUnitMap[adUnitId] ?: -1
            if (count == -1) {
                adUnitMap[adUnitId] = 1
            } else {
                adUnitMap[adUnitId] = count + 1
            }

            // Only the matching type's controller is asked to compare the request, and only when
            // that type's flow is enabled.
            when (adType) {
                1 -> {   // interstitial
                    if (interstitialController.isInterstitialExternalFlow()) {
                        ExternalAdapter.instance?.trackRequestCompare(adUnitId)
                    }
                }

                2 -> {   // banner
                    if (interstitialController.isBannerExternalFlow()) {
                        ExternalAdapter.backupInstance?.trackRequestCompare(adUnitId)
                    }
                }

                3 -> {   // rewarded
                    if (interstitialController.isW2eExternalFlow()) {
                        ExternalAdapter.lastInstance?.trackRequestCompare(adUnitId)
                    }
                }
            }
        }
    }

    // Revenue sum for the ad type scaled by 1000, or -1.0 when there is none
    suspend fun getDelay(adType: Int): Double {
        // A code of -1 returns at once, without querying tracking.
        if (adType == -1) return -1.0

        // The revenue sum comes from the tracking module with fixed query arguments, and this call
        // may suspend.
        val delay = AdSdk.getInstance().trackingModule.googlePlayTracking
            .app_getAdTrackingRevenueSum(adType, -1, -1, 5, 25, 0)
        // A zero sum maps to -1.0; any other sum is multiplied by 1000, e.g. 0.0042 becomes 4.2.
        return if (delay != 0.0) {
            delay * 1000
        } else {
            -1.0
        }
    }

    // Pause Chartboost
    fun pauseChartboost() {
        try {
            // Runs only when the banner controller exists and bannerNetwork is "chartboost". The
            // adapter is taken from the second element of the controller's current request, and a
            // null request or adapter skips the call.
            if (ExternalAdapter.backupInstance != null && bannerNetwork == "chartboost") {
                ExternalAdapter.backupInstance?.let { adapter ->
                    val adapterContract = adapter.currentRequest?.second as AdAdapter?
                    adapterContract?.resume()
                }
            }
        } catch (e: Exception) {
            // Exceptions, including a failed cast to AdAdapter, are reported and not rethrown.
            ErrorReporter.report(e)
        }
    }

    fun setNetworkName(adType: Int, network: String) {
        // Uses the same 1/2/3 type codes as the static methods; any other code leaves all fields
        // unchanged.
        when (adType) {
            1 -> interstitialNetwork = network   // Interstitial
            2 -> bannerNetwork = network  // Banner
            3 -> rewardedNetwork = network  // Rewarded
        }
    }
}
