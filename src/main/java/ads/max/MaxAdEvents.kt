/*
 * Turns MAX ad callbacks into mediation events for two placements: screen-transition ads when mode
 * is 0 and ads on inactivity for any other mode. Instance methods need the MaxController to look
 * ad units up by id and, for displayed interstitials, to refresh the unit and log its view CPM.
 * Companion functions need no instance and mostly just log and forward. Every AdBridge dispatch
 * happens only while the singleton's gameListener is set. Displayed ads also report a placement
 * name to the master tracker. An unknown ad unit id makes the display and hide handlers log an
 * error and send nothing.
 */
package ads.max

import ad.model.AdUnitIt
import ads.mediation2.AdmonMediation
import ads.mediation2.controllers
import ads.mediation2.master
import app.download.Logger2
import app.mediation3.AdBridge
import mediation.max3.MaxAdInfo
import mediation.max3.MaxController

/**
 * Handles MAX ad events. Mode 0 serves screen-transition ads, any other mode serves ads on inactivity.
 */
class MaxAdEvents(val maxController: MaxController, val mode: Int) {

    /**
     * Both branches do the same lookup and CPM step. They differ in log prefix, in the placement
     * name sent to AdBridge and the tracker, and in order: the screen-transition branch dispatches
     * before tracking, while the inactivity branch tracks first.
     */
    fun onAdDisplayed(ad: MaxAdInfo) {
        when (mode) {
            0 -> {
                Logger2.debug("Mediation: Max:", "sta: onStaAdDisplayed called for placement: ${ad.placement}, network: ${ad.networkName}")
                val adUnitId = ad.adUnitId
                val adUnit = maxController.findAdUnit(adUnitId)
                // With no unit for the id, only the error is logged, so neither the dispatch nor
                // the tracker event happens.
                if (adUnit == null) {
                    Logger2.error("Mediation: Max:", "sta: onAdDisplayedLogic: adUnit not found for adUnitId: $adUnitId")
                } else {
                    // CPM is tracked only for type 1 units that are AdUnitIt, and only while the
                    // interstitial caching feature enables interstitials.
                    if (adUnit.mediationAdType == 1 && adUnit is AdUnitIt &&
                        maxController.configHolder.b_3.interstitialEnabled
                    ) {
                        maxController.updateAdUnit(adUnit)
                        // The unit is looked up again after updateAdUnit, so CPM is logged on
                        // whatever findAdUnit returns after the update; if that is null, no CPM is
                        // logged.
                        maxController.findAdUnit(adUnitId)?.let { maxController.logInterstitialViewCpm(it, ad) }
                    }
                    if (AdmonMediation.getInstance().gameListener != null) {
                        AdBridge.dispatchShown("SCREEN_TRANSITION")
                    }
                    AdmonMediation.getInstance().master.tracker.onMasterElement("screen_transition")
                }
            }
            else -> {
                Logger2.debug("Mediation: Max:", "AdsOnInactivity: onAdDisplayedLogic called for placement: ${ad.placement}, network: ${ad.networkName}")
                val adUnitId = ad.adUnitId
                val adUnit = maxController.findAdUnit(adUnitId)
                if (adUnit == null) {
                    Logger2.error("Mediation: Max:", "AdsOnInactivity: onAdDisplayedLogic: adUnit not found for adUnitId: $adUnitId")
                } else {
                    // Same CPM condition as the screen-transition branch.
                    if (adUnit.mediationAdType == 1 && adUnit is AdUnitIt &&
                        maxController.configHolder.b_3.interstitialEnabled
                    ) {
                        maxController.updateAdUnit(adUnit)
                        maxController.findAdUnit(adUnitId)?.let { maxController.logInterstitialViewCpm(it, ad) }
                    }
                    AdmonMediation.getInstance().master.tracker.onMasterElement("ad_on_inactivity")
                    if (AdmonMediation.getInstance().gameListener != null) {
                        AdBridge.dispatchShown("AD_ON_INACTIVITY")
                    }
                }
            }
        }
    }

    /**
     * Unlike onAdDisplayed this ignores mode and always reports SCREEN_TRANSITION; the looked-up
     * unit only gates the dispatch and is not otherwise used.
     */
    fun onStaAdHidden(ad: MaxAdInfo) {
        Logger2.debug("Mediation: Max:", "sta: onStaAdHidden called for placement: ${ad.placement}")
        val adUnitId = ad.adUnitId
        if (maxController.findAdUnit(adUnitId) == null) {
            Logger2.error("Mediation: Max:", "sta: onAdHiddenLogic: adUnit not found for adUnitId: $adUnitId")
            return
        }
        if (AdmonMediation.getInstance().gameListener != null) {
            AdBridge.dispatchHidden("SCREEN_TRANSITION", false)
        }
    }

    companion object {

        @JvmStatic
        fun onStaAdClicked(ad: MaxAdInfo) {
            Logger2.debug("Mediation: Max:", "sta: onStaAdClicked called for placement: ${ad.placement}")
            if (AdmonMediation.getInstance().gameListener != null) {
                AdBridge.dispatchClicked("SCREEN_TRANSITION")
            }
        }

        @JvmStatic
        fun onAdInactivityClicked(ad: MaxAdInfo) {
            Logger2.debug("Mediation: Max:", "AdsOnInactivity: onAdClickedLogic called for placement: ${ad.placement}")
            if (AdmonMediation.getInstance().gameListener != null) {
                AdBridge.dispatchClicked("AD_ON_INACTIVITY")
            }
        }

        @JvmStatic
        fun onStaAdDisplayFailed(ad: MaxAdInfo, error: String) {
            Logger2.debug("Mediation: Max:", "sta: onStaAdDisplayFailed called for placement: ${ad.placement}, error: $error")
            if (AdmonMediation.getInstance().gameListener != null) {
                AdBridge.dispatchDisplayFailed("SCREEN_TRANSITION", error)
            }
        }

        @JvmStatic
        fun onAdInactivityDisplayFailed(ad: MaxAdInfo, error: String) {
            Logger2.debug("Mediation: Max:", "AdsOnInactivity: onAdDisplayFailedLogic called for placement: ${ad.placement}, error: $error")
            // Only the inactivity display-failure path notifies the controllers' maxEvent, and it
            // does so even when no gameListener is set.
            AdmonMediation.getInstance().controllers.maxEvent.onDisplayFailed()
            if (AdmonMediation.getInstance().gameListener != null) {
                AdBridge.dispatchDisplayFailed("AD_ON_INACTIVITY", error)
            }
        }

        @JvmStatic
        fun onAdInactivityHidden(ad: MaxAdInfo) {
            Logger2.debug("Mediation: Max:", "AdsOnInactivity: onAdHiddenLogic called for placement: ${ad.placement}")
            if (AdmonMediation.getInstance().gameListener != null) {
                AdBridge.dispatchHidden("AD_ON_INACTIVITY", false)
            }
        }
    }
}
