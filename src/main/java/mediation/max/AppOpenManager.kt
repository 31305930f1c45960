/*
 * Manages MAX app open ad units for the mediation layer: loading them, checking readiness, showing
 * them and handling display callbacks. Units sit in two maps owned by AppOpenAdCache, ad unit ID
 * to name and name to AdUnitData, so a lookup by ID goes through the name first. The load and show
 * paths also fetch the ad object from the same cache by ad unit ID, and both give up when it is
 * missing. The display callbacks log the event, require analytics to be set, forward to AdBridge
 * under the type APP_OPEN, and on display also update the counters reached through sdk.
 */
package mediation.max

import ads.mediation2.session
import mediation.platform.AdUnitManager
import app.remoteconfig.DayDataSerializer

import sdk.AdSdk
import ads.mediation2.mediationManager
import app.ads7.AppOpenAdCache
import ad.model.AdUnitAppOpen
import app.mediation3.AdBridge
import counters.AdCounter
import holders.CounterHolder
import app.download.Logger2
import mediation.max3.MaxAdInfo
import mediation.max3.MaxController as MaxSdk
import ads.mediation2.MediationManager
import ad.model.AdUnitData
import app.remoteconfig.SessionState
import session.SessionStats
import stats.AdStats
import errors.ErrorReporter
import ads.mediation2.analytics
import ads.mediation2.adRuntime
import ads.mediation2.appOpenFlags
import ads.mediation2.tracker

/**
 * Looks up app open ad units through the shared name maps in AppOpenAdCache. enabled gates
 * isAvailable and show, but not load.
 */
class AppOpenManager {
    var enabled = false
    /**
     * Must be a MaxController by the time onAdDisplayed runs, where it is cast to reach the
     * counter holder.
     */
    var sdk: Any? = null
    /**
     * Set by show just before the ad object is looked up; nothing in this class clears it.
     */
    var showing = false
    /**
     * Returns null when the ID has no name or the name has no unit, so callers can't tell which
     * lookup missed.
     */
    fun getAdUnitByAdUnitId(adUnitId: String): AdUnitData? {
        var adUnit: AdUnitData? = null
        val adUnitMap = AppOpenAdCache.adUnitIdToName
        val nameToAdUnitMap = AppOpenAdCache.nameToAdUnit
        val name = adUnitMap[adUnitId]
        if (name != null) {
            adUnit = nameToAdUnitMap[name]
        }
        return adUnit
    }

    fun getAdUnitByName(name: String): AdUnitData? {
        val nameToAdUnitMap = AppOpenAdCache.nameToAdUnit
        return nameToAdUnitMap[name]
    }

    /**
     * Both checks must pass: the unit's own loaded flag and AdUnitManager.isReady.
     */
    fun isAvailable(placement: String): Boolean {
        Logger2.debug("Mediation: Max:", "MaxAppOpen: isAvailable: placement - $placement")
        if (!enabled) return false
        var available = false
        val adUnit = getAdUnitByName(placement)
        if (adUnit == null) {
            Logger2.error(
                "Mediation: Max:",
                "MaxAppOpen: adUnit not present for app open in isAvailable $placement"
            )
            return false
        }
        if (adUnit.isLoaded && AdUnitManager.isReady(adUnit)) available = true
        return available
    }

    /**
     * Does nothing for units already loading or loaded, so repeated calls during a load are
     * no-ops. Otherwise it resets and starts the unit, re-registers it under its name, marks the
     * load timer and asks the cached ad object to load. If that object is missing, loadInProgress
     * is cleared so a later call can retry.
     */
    fun load(placementName: String) {
        ErrorReporter.logData(placementName, "placementName", "MaxAppOpen: load: placement - ", placementName, "Mediation: Max:")
        val adUnit = getAdUnitByName(placementName)
        if (adUnit == null) {
            Logger2.error("Mediation: Max:", "MaxAppOpen: adUnit not present for app open in load")
            return
        }
        if (adUnit.loadInProgress) {
            Logger2.debug("Mediation: Max:", "MaxAppOpen: App Open load already in progress")
            return
        }
        if (adUnit.isLoaded) {
            Logger2.debug("Mediation: Max:", "MaxAppOpen: App Open loaded already")
            return
        }
        Logger2.debug("Mediation: Max:", "MaxAppOpen: Calling to load app open")
        adUnit.resetLoad()
        adUnit.loadInProgress = true
        adUnit.startLoad()
        val name = adUnit.name
        mapNameToAdUnit(name, adUnit)
        AdSdk.getInstance().adRuntime.loadTimer.mark()
        val adObj = AppOpenAdCache.getAppOpenAd(adUnit.adUnitId)
        if (adObj == null) {
            Logger2.error(
                "Mediation: Max:",
                "MaxAppOpen: adObj not present for app open in load $name"
            )
            adUnit.loadInProgress = false
            return
        }
        adObj.loadAd()

        // Log analytics
        var type = if (adUnit.attempt > 1) "retry" else "fresh"
        // With attempt 2, network name N and placement P, the type becomes retry@N@P; a first
        // attempt gives fresh@N@P.
        val gAdNetworkId: String = adUnit.adNetworkName + "@" + adUnit.networkPlacementId
        type += "@$gAdNetworkId"
        // Group ID and ad unit ID are joined without a separator, then @@@ is appended: group 3
        // and unit abc give 3abc@@@.
        val unitId = adUnit.groupId.toString() + adUnit.adUnitId + "@@@"
        MediationManager.logAdUnitEvent(adUnit, "request", adUnit.requestCount.toString(), type, unitId)
    }

    companion object {
        /**
         * Returns null when the ID is null, empty or the text "null"; otherwise it builds an
         * AdUnitAppOpen named APP_OPEN.
         */
        fun createAdUnit(appOpenAdUnitId: String?): AdUnitData? {
            Logger2.debug(
                "Mediation: Max:",
                "MaxAppOpen: createAppOpenAdUnit: name - APP_OPEN adUnitId - " + appOpenAdUnitId
            )
            val adUnit: AdUnitData
            adUnit = if ("APP_OPEN".length == 0 || "APP_OPEN" == "null" || "APP_OPEN" != "APP_OPEN" || appOpenAdUnitId == null || appOpenAdUnitId.length == 0 || appOpenAdUnitId == "null") {
                return null
            } else AdUnitAppOpen("APP_OPEN", appOpenAdUnitId)
            return adUnit
        }

        /**
         * Logs the failure and asserts that analytics is set, throwing before anything is
         * forwarded if it isn't; a null error reaches AdBridge as an empty string.
         */
        fun onAdDisplayFailed(d: MaxAdInfo, error: String?) {
            ErrorReporter.appendAndLog(
                StringBuilder("MaxAppOpen: App Open view failed "),
                d.formatLabel,
                "Mediation: Max:"
            )
            // Log analytics
            AdSdk.getInstance().mediationManager.analytics!!
            AdBridge.onAdDisplayFailedByType("APP_OPEN", error ?: "")
        }

        /**
         * Logs the hide, requires analytics as above, then tells AdBridge the APP_OPEN ad was
         * hidden, passing false.
         */
        fun onAdHidden(d: MaxAdInfo) {
            ErrorReporter.appendAndLog(
                StringBuilder("MaxAppOpen: App Open hidden "),
                d.formatLabel,
                "Mediation: Max:"
            )
            // Log analytics
            AdSdk.getInstance().mediationManager.analytics!!
            AdBridge.onAdHiddenByType("APP_OPEN", false)
        }

        /**
         * Logs the click, requires analytics, then reports it to AdBridge for APP_OPEN.
         */
        fun onAdClicked(d: MaxAdInfo) {
            ErrorReporter.appendAndLog(
                StringBuilder("MaxAppOpen: App Open clicked "),
                d.formatLabel,
                "Mediation: Max:"
            )
            // Log analytics
            AdSdk.getInstance().mediationManager.analytics!!
            AdBridge.onAdClickedByType("APP_OPEN")
        }
    }

    /**
     * Marks the session's app open as shown before forwarding, so the flag is set even if the
     * analytics check then throws.
     */
    fun onAdDisplayed(d: MaxAdInfo) {
        ErrorReporter.appendAndLog(
            StringBuilder("MaxAppOpen: App Open view "),
            d.formatLabel,
            "Mediation: Max:"
        )
        (AdSdk.getInstance().session.target as SessionState).appOpenFlags.shown = true
        // Fails when analytics is not set up
        AdSdk.getInstance().mediationManager.analytics!!
        AdBridge.onAdDisplayedByType("APP_OPEN")
        // Update the shown counter and the tracked impression count
        val counter = ((sdk as MaxSdk).settings.counterHolder as CounterHolder).counter as AdCounter
        val stats = counter.stats as AdStats
        // The count is recomputed from stats rather than incremented: a shownCount of 4 sets it to
        // 5 on every call until stats change.
        counter.count = stats.shownCount + 1
        val tracker = AdSdk.getInstance().mediationManager.tracker
        val impressionCount = stats.impressionCount
        (tracker.state as SessionStats).appOpenCounter.value = impressionCount
        AdSdk.getInstance().mediationManager.tracker.track("appOpen")
    }

    /**
     * Sets state 4 on each non-null unit and writes it back under its own name; null entries stay
     * as they are.
     */
    fun resetAdUnits() {
        val adUnitNameToAdUnitMap = AppOpenAdCache.nameToAdUnit
        for ((_, adUnit) in adUnitNameToAdUnitMap) {
            if (adUnit != null) {
                adUnit.state = 4
                mapNameToAdUnit(adUnit.name, adUnit)
            }
        }
    }

    /**
     * Returns false when disabled, when the placement is unknown, or when the ad object is missing
     * after the availability check; in that last case showing is already true and a request_fail
     * event is logged.
     */
    fun show(placement: String): Boolean {
        Logger2.debug("Mediation: Max:", "MaxAppOpen: show: placement - $placement")
        if (!enabled) return false
        val adUnit = getAdUnitByName(placement)
        if (adUnit == null) {
            Logger2.error("Mediation: Max:", "MaxAppOpen: adUnit not present for app open in show")
            return false
        }
        if (isAvailable(placement)) {
            showing = true
            val adObj = AppOpenAdCache.getAppOpenAd(adUnit.adUnitId)
            if (adObj == null) {
                Logger2.error("Mediation: Max:", "MaxAppOpen: adObj not present for app open in load")
                MediationManager.logAdUnitEvent(adUnit, "request_fail", "", "", "")
                return false
            }
            adObj.showAd(adUnit.name)

            // Log analytics
            val unitId = adUnit.adUnitId + "@@@" + adUnit.groupId + "@" + adUnit.slot
            MediationManager.logAdUnitEvent(adUnit, "view_request", "", "", unitId)
        } else {
            Logger2.error("Mediation: Max:", "MaxAppOpen: ad is not ready to show $placement")
            return true
        }
        return true
    }

    /**
     * Writes the entry, then reads it back and logs an error if the stored value is missing,
     * empty, the text "null" or not equal to name; the written entry is kept in every case.
     */
    fun mapAdUnitIdToName(adUnitId: String, name: String) {
        val adUnitIdToNameMap = AppOpenAdCache.adUnitIdToName
        adUnitIdToNameMap.put(adUnitId, name)
        val check = adUnitIdToNameMap[adUnitId]
        if (check == null || check.length == 0 || check == "null" || check != name) {
            Logger2.error(
                "Mediation: Max:",
                "MaxAppOpen: AppOpen updateAdUnitIdToNameMap could not write to map"
            )
        }
    }

    /**
     * The read-back compares by identity, and a null adUnit always logs, because reading it back
     * gives null.
     */
    fun mapNameToAdUnit(name: String, adUnit: AdUnitData?) {
        val nameToAdUnitMap = AppOpenAdCache.nameToAdUnit
        nameToAdUnitMap.put(name, adUnit)
        val check = nameToAdUnitMap[name]
        if (check == null || check !== adUnit) {
            Logger2.error(
                "Mediation: Max:",
                "MaxAppOpen: AppOpen updateNameToAdUnitMap could not write to map"
            )
        }
    }
}
