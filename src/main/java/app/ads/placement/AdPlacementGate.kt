/*
 * Holds a ready flag behind the object's monitor, so threads can block until some caller marks the
 * gate ready, and the flag can be reset for another round. The companion helpers read the screen
 * transition feature config and the primary MaxController. They build a colon-separated placement
 * key that starts with APP_OPEN and check whether any unit named in that key is loaded.
 * compareWithAverage filters unit names by cpm against a scaled average, logs a tracking event
 * when none remain, and otherwise sorts the rest by adjusted cpm. Sound tracking and info logging
 * run only while the gate is ready.
 */
package app.ads.placement

import ad.model.AdUnitData
import ads.mediation2.ActivityHolder
import ads.mediation2.MediationManager
import ads.mediation2.mediationManager
import ads.mediation2.features
import android.content.Context
import android.media.AudioManager
import android.util.Log
import sdk.AdSdk
import app.download.Logger2 as FeatureLogger
import java.util.Locale
import mediation.max3.MaxController

/**
 * ready is changed under the monitor by reset, trySetReady and the wait loops, but
 * trackSoundVolume and logInfo read it without the lock.
 */
class AdPlacementGate(@JvmField var ready: Boolean) {

    constructor() : this(false)

    /**
     * The Int argument is not used; like the no-argument constructor, it starts the gate not
     * ready.
     */
    constructor(ignored: Int) : this(false)

    @Synchronized
    fun reset() {
        ready = false
    }

    /**
     * Only the call that changes ready from false to true returns true; later calls return false
     * until reset runs.
     */
    @Synchronized
    fun trySetReady(): Boolean =
        if (ready) {
            false
        } else {
            ready = true
            (this as Object).notifyAll()
            true
        }

    @Synchronized
    @Throws(InterruptedException::class)
    fun awaitReady() {
        // The loop rechecks ready after every wakeup, because wait can return spuriously or after
        // another thread has called reset.
        while (!ready) {
            (this as Object).wait()
        }
    }

    /**
     * Returns false when the feature is disabled or when no unit in the placement key is loaded.
     */
    suspend fun checkAnyPlacementAvailable(): Boolean {
        val instance = AdSdk.getInstance()
        if (instance.features.screenTransitionAds.enabled && hasAvailableUnit()) {
            val adUnitNames = buildPlacementKey().split(":").toTypedArray()
            // screenTransitionAdsRuntime is never initialized at this point, so reading it fails
            AdSdk.getInstance().features.screenTransitionAds
            throw UninitializedPropertyAccessException("lateinit property screenTransitionAdsRuntime has not been initialized")
        }
        return false
    }

    // Drops ad units at or below the recent average cpm, then orders the rest by adjusted cpm.
    private fun compareWithAverage(
        average: Double,
        adUnits: ArrayList<String>,
        multiplier1: Double,
        multiplier2: Double,
        multiplier1Enabled: Boolean
    ): Boolean {
        FeatureLogger.log(
            "Feature:",
            "sta: showAnyPlacementAvailableNative: app open not available, avgOfLast25ImpressionOfSta - multiplier2: $average - $multiplier2"
        )
        // Removing through the iterator keeps the list consistent while it is being walked.
        val iterator = adUnits.iterator()
        while (iterator.hasNext()) {
            val adUnit = iterator.next()
            val controller = AdSdk.getInstance().mediationManager.maxWrapper!!.primary as MaxController
            val cpm = controller.getAdUnit(adUnit)?.getRevenue() ?: 0.0
            FeatureLogger.log("Feature:", "sta: showAnyPlacementAvailableNative: current adUnit cpm $adUnit $cpm")
            val locale = Locale.ROOT
            // Any name containing app_open in any case is always dropped. Otherwise, with average
            // 0.002 and multiplier2 1.5 the threshold is 0.003, so a unit at 0.003 is removed and
            // one at 0.004 is kept.
            if (adUnit.lowercase(locale).contains("APP_OPEN".lowercase(locale)) || cpm <= average * multiplier2) {
                iterator.remove()
            }
        }
        FeatureLogger.log(
            "Feature:",
            "sta: showAnyPlacementAvailableNative: updated adUnits data post comparison with avg $adUnits"
        )
        if (adUnits.isEmpty()) {
            FeatureLogger.log(
                "Feature:",
                "sta: showAnyPlacementAvailableNative: none of the adUnit is available because of avg * multiplier2 is greater than or equal to all adUnits cpm ${average * multiplier2}"
            )
            val controller = AdSdk.getInstance().mediationManager.maxWrapper!!.primary as MaxController
            val allAdUnits = androidx.compose.runtime.a_2.m(
                controller.interstitialController.getAvailablePlacements().joinToString("@"),
                "@RV_BACKFILL"
            ).split("@")
            // Each unit's revenue is multiplied by 1000 and written with two decimals in the US
            // locale, so 0.0045 becomes "4.50". Units with no data become "0.00".
            val builder = StringBuilder()
            for (adUnit in allAdUnits) {
                val unitController = AdSdk.getInstance().mediationManager.maxWrapper!!.primary as MaxController
                val placement = unitController.getAdUnit(adUnit)
                val cpmMille = if (placement != null) placement.getRevenue() * 1000 else 0.0
                builder.append(String.format(Locale.US, "%.2f", cpmMille))
                builder.append("@")
            }
            // This drops the trailing "@". It is skipped when nothing was appended.
            if (builder.isNotEmpty()) {
                builder.deleteCharAt(builder.length - 1)
            }
            // The logged value pairs multiplier2 with the average scaled by 1000, joined by "@".
            MediationManager.logMaxTracking(
                "screen_transition", "multiplier2_fail_condition", "",
                "$multiplier2@${average * 1000}", builder.toString(), ""
            )
            return false
        }
        val names = adUnits.toTypedArray()
        // multiplier1 applies only when the transition is enabled and loaded and the caller's flag
        // is set. Otherwise 1.0 leaves every cpm unchanged.
        val multiplier1Used = if (!isTransitionEnabled() || !multiplier1Enabled) 1.0 else multiplier1
        FeatureLogger.log(
            "Feature:",
            "sta: showAnyPlacementAvailableNative: multiplier1 value used for comparison $multiplier1Used"
        )

        // Interstitial names, matched without regard to case, and RV_BACKFILL are scaled. For
        // example, an interstitial at 0.003 with multiplier1 1.2 becomes 0.0036 and ranks above
        // another unit at 0.0035.
        fun adjustedCpm(name: String): Double {
            val controller = AdSdk.getInstance().mediationManager.maxWrapper!!.primary as MaxController
            var cpm = controller.getAdUnit(name)?.getRevenue() ?: 0.0
            val locale = Locale.ROOT
            if (name.lowercase(locale).contains("INTERSTITIAL".lowercase(locale)) || name == "RV_BACKFILL") {
                cpm *= multiplier1Used
            }
            return cpm
        }

        // Swapping the arguments in the comparator gives descending order. adjustedCpm reads the
        // revenue again on every comparison.
        names.sortWith { first, second -> adjustedCpm(second).compareTo(adjustedCpm(first)) }
        val cpmList = ArrayList<String>()
        for (name in names) {
            cpmList.add(adjustedCpm(name).toString())
        }
        FeatureLogger.log("Feature:", "sta: showAnyPlacementAvailableNative: final adUnitNames: " + names.contentToString())
        FeatureLogger.log("Feature:", "sta: showAnyPlacementAvailableNative: final adUnitCPMs: $cpmList")
        AdSdk.getInstance().features.screenTransitionAds
        throw UninitializedPropertyAccessException("lateinit property screenTransitionAdsRuntime has not been initialized")
    }

    @Synchronized
    fun awaitReadyUninterruptibly() {
        var interrupted = false
        // An interrupt does not end the wait. It is only recorded, and the thread keeps waiting
        // until ready is true.
        while (!ready) {
            try {
                (this as Object).wait()
            } catch (e: InterruptedException) {
                interrupted = true
            }
        }
        if (interrupted) {
            // This restores the interrupt status, so callers can still see the interrupt after the
            // wait.
            Thread.currentThread().interrupt()
        }
    }

    fun trackSoundVolume(placement: String, applovinAdUnitId: String) {
        // Tracking is a no-op unless the gate is ready.
        if (!ready) {
            return
        }
        val instance = AdSdk.getInstance()
        val mediationManager = instance.mediationManager
        val activity = ActivityHolder.getCurrentOrLastActivity().activity!!
        val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = audioManager.getStreamMaxVolume(3)
        val currentVolume = audioManager.getStreamVolume(3)
        // Integer division truncates the percentage. For example, 7 of 15 gives 700 / 15 = 46.
        val volumePercent = ((currentVolume * 100) / maxVolume).toString()
        MediationManager.logMaxTracking(
            placement, "sound_tracking", applovinAdUnitId,
            volumePercent, "", ""
        )
    }

    companion object {

        @JvmStatic
        fun getScreenTransitionMultiplier(adUnit: AdUnitData): Double {
            // Units whose gamePlacement is not 7 get 1.0. So do units with placement 7 whose names
            // are neither interstitial nor RV_BACKFILL.
            return if (adUnit.gamePlacement == 7) {
                val locale = Locale.ROOT
                if (adUnit.name.lowercase(locale)
                        .contains("INTERSTITIAL".lowercase(locale)) || adUnit.name == "RV_BACKFILL"
                ) {
                    AdSdk.getInstance().features.screenTransitionAds
                    throw UninitializedPropertyAccessException("lateinit property screenTransitionAdsRuntime has not been initialized")
                } else {
                    1.0
                }
            } else {
                1.0
            }
        }

        @JvmStatic
        fun buildPlacementKey(): String {
            // An empty key means the feature is disabled. hasAvailableUnit relies on this.
            if (!AdSdk.getInstance().features.screenTransitionAds.enabled) {
                return ""
            }
            // When the transition is enabled but not loaded, the key is just "APP_OPEN".
            var result = "APP_OPEN"
            if (isTransitionEnabled()) {
                val controller =
                    AdSdk.getInstance().mediationManager.maxWrapper!!.primary as MaxController
                val interstitials = controller.interstitialController.getAvailablePlacements()
                for (element in interstitials) {
                    val id = element
                    // Ids that are null, empty or the literal string "null" are skipped.
                    if (!id.isNullOrEmpty() && id != "null") {
                        result = androidx.compose.runtime.a_2.D(result, ":", id)
                    }
                }
                val backfillController =
                    AdSdk.getInstance().mediationManager.maxWrapper!!.primary as MaxController
                // RV_BACKFILL is considered only when the controller has an ad unit under that
                // name.
                if (backfillController.getAdUnit("RV_BACKFILL") != null) {
                    result = androidx.compose.runtime.a_2.m(result, ":RV_BACKFILL")
                }
            }
            return result
        }

        @JvmStatic
        fun isTransitionEnabled(): Boolean {
            val instance = AdSdk.getInstance()
            val config = instance.features.screenTransitionAds
            // The transition counts as enabled only when the config is both enabled and loaded.
            return config.enabled && config.loaded
        }

        @JvmStatic
        fun hasAvailableUnit(): Boolean {
            val instance = AdSdk.getInstance()
            if (!instance.features.screenTransitionAds.enabled) {
                return false
            }
            val placementKey: String = buildPlacementKey()
            if (placementKey.isEmpty()) {
                return false
            }
            if (placementKey != "null") {
                // Units are checked in key order, and the first one that exists and is loaded
                // returns true.
                for (unit in placementKey.split(":")) {
                    val controller =
                        AdSdk.getInstance().mediationManager.maxWrapper!!.primary as MaxController
                    val placement = controller.getAdUnit(unit)
                    if (placement != null && placement.isLoaded) {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun logError(gate: AdPlacementGate, message: () -> String) {
            // The gate argument is ignored. Errors are always logged under the fixed tag.
            Log.e("UID2Client", message(), null)
        }

        @JvmStatic
        fun logInfo(gate: AdPlacementGate, tag: String, message: () -> String) {
            // The message lambda is evaluated only when ready, so building the text is skipped
            // otherwise.
            if (gate.ready) {
                Log.i(tag, message(), null)
            }
        }
    }
}
