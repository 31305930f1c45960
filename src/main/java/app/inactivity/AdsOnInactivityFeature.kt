/*
 * Drives an inactivity ad. tryShowAd measures the seconds since lastActiveTime. If fewer than
 * config.minDelay have passed, it stores the remainder in scheduledDelay and lets
 * scheduleAdOnInactivity run it again later through one cancellable Job. Once enough time has
 * passed and canShowAd allows it, it tracks a toaster event and waits the toaster duration plus
 * half a second. Then, if the user stayed idle and ads are not blocked, it shows the first
 * available Max inactivity placement. lastActiveTime must be in epoch seconds on the SDK clock,
 * since every check subtracts it from nowMillis / 1000.
 */
package app.inactivity

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import app.download.CoroutineLauncher
import app.download.Logger2 as Logger
import ads.mediation2.ActivityHolder
import ads.mediation2.AdmonMediation
import app.interstitial.AppUtils
import app.remoteconfig.SessionState
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.coroutines.Job
import kotlinx.serialization.json.JsonObject
import errors.ErrorReporter
import mediation.max3.MaxController
import ads.mediation2.session
import sdk.AdSdk
import ads.mediation2.mediationManager

class AdsOnInactivityFeature {
    val config = AdsOnInactivityConfig().apply {
        ignoredCodes = listOf(-1, 14)
        threshold = 50
        minDelay = 90
        dailyCap = 1000
        toasterDuration = 3
        // Each pair holds a delay and how many shows it covers, with -1 meaning no limit, as read
        // by calculateDelayPostShow; minDelay and toasterDuration are seconds.
        delayTiers = listOf(Pair(30, 2), Pair(15, -1))
        fallbackDelays = listOf(30, 45)
        excludedNetworkList = listOf("-1")
        bannedAdUnits = mutableListOf()
        ratioHigh = 1.0
        ratioLow = 0.6
        ratioMid = 1.0
        toastType = 1
    }

    /**
     * Goes up each time the delayed check reaches the ad path, whether or not an ad actually
     * shows; calculateDelayPostShow picks its tier from this count.
     */
    var showCount = 0
    /**
     * Epoch seconds of the last user activity, compared against nowMillis / 1000 in every check.
     */
    var lastActiveTime = 0L
    /**
     * Set when the ad path runs; a scheduled job that fires while it stays true skips tryShowAd.
     */
    var adShown = false
    /**
     * While true, nothing is scheduled, and the delayed check takes the reset branch instead of
     * showing an ad.
     */
    var adsBlocked = false
    /**
     * Stops tryShowAd from starting a second toaster; it is reset only when the user turns active
     * during the toaster.
     */
    var toasterShown = false
    var adShowing = false
    var scheduledJob: Job? = null
    var pendingDelay = -1
    /**
     * Seconds to wait before the next tryShowAd; -1 means there is nothing to schedule.
     */
    var scheduledDelay = -1
    var excludedNetworks: String = ""

    suspend fun tryShowAd() {
        val now = AdSdk.instance().clock.nowMillis()
        val referenceTime = now / 1000 - lastActiveTime
        // Example: with minDelay 90 and 30 s idle, scheduledDelay becomes 60, so the retry lands
        // when 90 s of idleness is reached.
        if (referenceTime < config.minDelay) {
            scheduledDelay = (AdSdk.instance().clock.nowMillis() / 1000 - lastActiveTime).toInt().let { elapsedSeconds -> config.minDelay - elapsedSeconds }
            scheduleAdOnInactivity()
            return
        }
        // canShowAd returns false in every case, so this branch is not entered.
        if (canShowAd() && !toasterShown) {
            val tracker = AppUtils.getTracker()
            val elapsedSeconds = AdSdk.instance().clock.nowMillis() / 1000 - lastActiveTime
            val hasAdvertisingId = isAdAvailable()
            // The value joins isAdAvailable with whether the current activity sees an active
            // network, e.g. "true@false"; a null currentActivity makes the !! throw.
            tracker.track("ad_tracking_admon", "ad_on_inactivity", "user_inactivity", elapsedSeconds.toString(), "$hasAdvertisingId@${(ActivityHolder.getInstance().currentActivity!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetwork != null}", "", "")
            toasterShown = true
            Logger.debug("Feature:", "AdsOnInactivity: showing toaster")
            if (config.toasterDuration > 0) {
                if (AdSdk.instance().isDebug()) {
                    Log.d("cryptogram", "showAdOnInactivityToaster called: duration=${config.toasterDuration}, type=${config.toastType}")
                }
                AppUtils.getTracker().track("ad_tracking_admon", "ad_on_inactivity", "toaster_view", (AdSdk.instance().session.target as SessionState).currScreen, "", "", "")
            }
            var isShowing = false
            val toasterDurationMillis = config.toasterDuration * 1000L
            // The check runs toasterDuration * 1000 + 500 ms later, which is 3500 ms with the 3 s
            // setting, so the toaster has ended before the ad.
            CoroutineLauncher.launchDelayed({
                Logger.debug("Feature:", "AdsOnInactivity: check showing ad")
                val checkNow = AdSdk.instance().clock.nowMillis() / 1000
                // Needs strictly more than toasterDuration idle seconds. Activity during the
                // toaster moves lastActiveTime forward, fails this test and re-arms toasterShown.
                if (checkNow - lastActiveTime > config.toasterDuration && !adsBlocked) {
                    showCount += 1
                    pendingDelay = 0
                    adShown = true
                    adShowing = true
                    Logger.debug("Feature:", "AdsOnInactivity: showing ad")
                    var shown = false
                    val mediation = AdSdk.instance().mediationManager
                    // Only an initialized, single-mediation setup with a ready Max wrapper can
                    // show; otherwise shown stays false and clearState runs.
                    if (AdmonMediation.getInstance().initialized) {
                        Logger.debug("Mediation:", "showAdsOnInactivity")
                        if (!mediation.isMultiMediation()) {
                            val adapter = mediation.maxWrapper!!
                            if (adapter.isReady()) {
                                val maxController = adapter.primary as MaxController
                                Logger.debug("Mediation: Max:", "showAdsOnInactivity")
                                // Placements are tried in the controller's order. The first
                                // available one of type 1 (interstitials), 3 (rewarded) or 4 (app
                                // open) is shown and ends the loop, while an unavailable one
                                // passes to the next.
                                for (placementId in maxController.getInactivityPlacementNames().toTypedArray()) {
                                    val placement = maxController.getAdUnit(placementId) ?: continue
                                    when (placement.mediationAdType) {
                                        1 -> {
                                            val ads = maxController.interstitials
                                            if (ads.isAvailable(placementId)) {
                                                ads.prepareShow(10, placementId)
                                                shown = ads.show(placementId)
                                                // A failed show starts a reload so the placement can
                                                // be ready next time; the loop still stops here.
                                                if (!shown) {
                                                    ads.loadInterstitials()
                                                }
                                                break
                                            }
                                        }
                                        3 -> {
                                            val ads = maxController.rewarded
                                            if (ads.isAvailable(placementId)) {
                                                ads.prepareShow(10, placementId)
                                                shown = ads.show(placementId)
                                                if (!shown) {
                                                    ads.loadRewardedVideo(placementId)
                                                }
                                                break
                                            }
                                        }
                                        4 -> {
                                            val ads = maxController.appOpenController
                                            if (ads.isAvailable(placementId)) {
                                                val entry = ads.getAdUnitByName(placementId)
                                                // App-open units get the value 10 through their
                                                // stored entry rather than prepareShow, so the
                                                // changed entry is mapped back under its name.
                                                if (entry != null) {
                                                    entry.gamePlacement = 10
                                                    ads.mapNameToAdUnit(entry.name, entry)
                                                }
                                                shown = ads.show(placementId)
                                                if (!shown) {
                                                    ads.load(placementId)
                                                }
                                                break
                                            }
                                        }
                                        else -> Logger.warn("Mediation: Max:", "showAdsOnInactivity: placement not eligible")
                                    }
                                }
                            }
                        }
                    }
                    isShowing = shown
                } else {
                    toasterShown = false
                }
                // Reached both when the idle check failed and when no ad was shown.
                if (!isShowing) {
                    clearState()
                }
            }, toasterDurationMillis + 500) {}
        }
    }

    fun scheduleAdOnInactivity() {
        if (!adsBlocked) {
            val delaySeconds = scheduledDelay
            if (delaySeconds != -1) {
                Logger.debug("Feature:", "AdsOnInactivity: scheduleAdOnInactivity: delay - $delaySeconds")
                // Cancelling first keeps at most one pending attempt, with each call replacing the
                // earlier timer.
                if (isJobActive()) {
                    scheduledJob?.let { it.cancel(null) }
                }
                scheduledJob = CoroutineLauncher.launchDelayed({
                    if (!adShown) tryShowAd()
                }, scheduledDelay * 1000L) {}
            }
        }
    }

    /**
     * Walks delayTiers, adding each tier's count to a running total that starts at 1; the first
     * tier whose count is -1, or whose total exceeds showCount, wins. With (30,2),(15,-1):
     * showCount 0 to 2 gives 30, and 3 or more gives 15. Gives -1 if no tier matches.
     */
    fun calculateDelayPostShow(): Int {
        var currentCount = 1
        val result = config.delayTiers.firstOrNull { (delay, max) ->
            currentCount += max
            max == -1 || showCount < currentCount
        }?.first ?: -1
        ErrorReporter.logValue(result, "AdsOnInactivity: calculateDelayPostShow ", "Feature:")
        return result
    }

    fun isJobActive(): Boolean {
        return scheduledJob?.isActive == true
    }

    /**
     * Returns false in every case after logging, so tryShowAd never gets past the minDelay check
     * into the toaster and ad path.
     */
    suspend fun canShowAd(): Boolean {
        Logger.debug("Feature:", "AdsOnInactivity: feature disabled")
        return false
    }

    fun clearState() {
        // empty method
    }

    /** The state saved with the features; this build's feature is off (canShowAd, clearState) and keeps none. */
    fun fillStateMap(map: MutableMap<String, String>) {
    }

    companion object {
        /**
         * True only when mediation is initialized and single, its Max wrapper is ready, and at
         * least one inactivity placement name exists; it does not check whether any placement has
         * an ad loaded.
         */
        @JvmStatic
        fun isAdAvailable(): Boolean {
            val mediation = AdSdk.instance().mediationManager
            var available = false
            if (AdmonMediation.getInstance().initialized) {
                Logger.debug("Mediation:", "isAdsOnInactivityAvailable")
                if (!mediation.isMultiMediation()) {
                    val adapter = mediation.maxWrapper!!
                    if (adapter.isReady()) {
                        val maxController = adapter.primary as MaxController
                        available = !maxController.getInactivityPlacementNames().isEmpty()
                    }
                }
            }
            return available
        }

        /**
         * A missing key gives false, and a JSON null or non-boolean primitive gives null, printed
         * as false; a non-primitive value makes jsonPrimitive throw. Example: {"toasterClick":
         * true} tracks "true@false".
         */
        @JvmStatic
        fun trackToasterClose(args: JsonObject) {
            val hasToasterClick = if (args.containsKey("toasterClick")) args["toasterClick"]?.let { it.jsonPrimitive.booleanOrNull } else false
            val hasScreenClick = if (args.containsKey("screenClick")) args["screenClick"]?.let { it.jsonPrimitive.booleanOrNull } else false
            AppUtils.getTracker().track("ad_tracking_admon", "ad_on_inactivity", "toaster_close", (AdSdk.instance().session.target as SessionState).currScreen, "${hasToasterClick ?: false}@${hasScreenClick ?: false}", "", "")
        }
    }
}
