/*
 * Relays ad lifecycle events for a single SDK bridge into an AdDecisionMaker, logging each one and
 * passing the code 5 to every call that takes one. Load and impression events look up the ad unit
 * to get a value. On load, the unit's cpm floor is scaled by a per-network multiplier read from
 * the interstitial or rewarded config. Both load and impression values are divided by 1000 before
 * they are reported. Load, impression and revenue events first record the ad's network name,
 * placement and creative id. getHelper creates the bridge lazily.
 */
package app.ads3

import ads.SdkBridge
import ads.rewarded.BucketConfig
import app.ad.AdSourceInfo
import app.adbridge.MultiTypeAdapter
import app.download.AdInitializer
import app.download.Logger2
import app.feature.FeatureConfigHolder
import app.mediation2.AdDecisionMaker
import app.ui.state.StateRecord
import java.util.Locale

class AdmobAds(_decisionMaker: AdDecisionMaker) {
    val decisionMaker: AdDecisionMaker
    @JvmField
    var helper: SdkBridge? = null
    var secondaryHelper: SdkBridge? = null
    var adListener : MultiTypeAdapter? = null

    init {
        decisionMaker = _decisionMaker
    }
    /**
     * Builds the bridge on the first call, passing this object and the decision maker, and returns
     * the same instance afterwards unless helper is reassigned.
     */
    fun getHelper(): SdkBridge {
        if (helper == null) {
            helper =
                SdkBridge(this, decisionMaker)
        }
        return helper!!
    }


    fun onAdClicked(adUnitName: String) {
        Logger2.debug(
            Logger2.Mediation,
            "admobAds: onAdClicked: $adUnitName"
        )
        decisionMaker.onAdClicked(
            5,
            adUnitName
        )
    }

    fun onAdClosed(adUnitName: String) {
        Logger2.debug(
            Logger2.Mediation,
            "admobAds: onAdClosed: $adUnitName"
        )
        decisionMaker.onAdClosed(adUnitName)
    }

    /** The unit's shown ad is used up: it no longer counts as loaded. */
    fun removeAdUnit(adUnitName: String) {
        Logger2.debug(
            Logger2.Mediation,
            "admobAds: removeAdUnit: $adUnitName"
        )
        // An unknown unit name makes this a no-op apart from the log line.
        decisionMaker.getAdUnit(adUnitName)?.setLoaded(false)
    }

    fun onAdDisplayFailed(
        adUnitName: String,
        errorString: String
    ) {
        Logger2.debug(
            Logger2.Mediation,
            "admobAds: onAdDisplayFailed: $adUnitName"
        )
        decisionMaker.onAdDisplayFailed(
            5, adUnitName,
            errorString
        )
    }

    fun onAdLoadFailed(
        adUnitName: String,
        errorString: String
    ) {
        Logger2.debug(
            Logger2.Mediation,
            "admobAds: onAdLoadFailed: $adUnitName"
        )
        decisionMaker.onAdLoadFailed(
            5,
            adUnitName,
            errorString
        )
    }

    fun onAdImpression(
        adUnitName: String,
        ad: AdSourceInfo
    ) {
        Logger2.debug(
            Logger2.Mediation,
            "admobAds: onAdImpression: $adUnitName"
        )
        val adUnit = decisionMaker.getAdUnit(adUnitName)
        // With no matching unit, the impression is still reported, with revenue 0.
        var revenue = 0.0
        if (adUnit != null) {
            revenue = adUnit.getRevenueMillis()
        }
        val networkName = ad.networkName
        val placement = ad.networkPlacement
        val creativeId = ad.creativeId
        decisionMaker.updateAdNetworkInfo(
            adUnitName,
            networkName,
            placement,
            creativeId,
            creativeId
        )
        decisionMaker.onAdImpression(
            adUnitName, 5,
            revenue / 1000
        )
    }

    fun onAdLoaded(
        adUnitName: String,
        ad: AdSourceInfo
    ) {
        Logger2.debug(
            Logger2.Mediation,
            "admobAds: onAdLoaded: $adUnitName"
        )
        // Unlike impressions, an unknown unit reports nothing at all.
        val adUnit = decisionMaker.getAdUnit(adUnitName) ?: return
        // The floor is a string, so a non-numeric value throws here.
        var impressionValue = adUnit.cpmFloor.toDouble()
        val isPreload = isPreloadUnit(adUnitName)

        // An index of -1 skips scaling, so the raw floor is reported.
        if (adUnit.networkIndex != -1) {
            // Type 1 reads the interstitial config and type 3 the rewarded config. Any other type
            // keeps the floor unscaled.
            when(adUnit.mediationAdType) {
                1 -> {
                    val controller = decisionMaker.getInterstitialController()
                    val networkIndex = adUnit.networkIndex
                    var multiplier = 1.0
                    // These casts sit outside the try, so an owner or config of another type
                    // throws out of onAdLoaded.
                    val holder = controller.owner as FeatureConfigHolder
                    // Until the config is loaded, the multiplier stays 1.0.
                    if (holder.isLoaded) {
                        val config = holder.config as StateRecord
                        try {
                            // Preload units use their own multiplier list
                            if (isPreload) {
                                // An index past the end of the list leaves the multiplier at 1.0.
                                if (config.hints.size > networkIndex) {
                                    multiplier = (config.hints[networkIndex] as Number).toDouble()
                                }
                            } else if (config.notes.size > networkIndex) {
                                multiplier = (config.notes[networkIndex] as Number).toDouble()
                            }
                        } catch (e: Exception) {
                            Logger2.errorWithException(
                                Logger2.Mediation,
                                "Exception occurred",
                                e
                            )
                        }
                    }
                    // Example: floor "2.0" with multiplier 0.8 gives 1.6, which is reported as
                    // 0.0016.
                    impressionValue *= multiplier
                }
                3 -> {
                    val controller = decisionMaker.getRewardedController()
                    val networkIndex = adUnit.networkIndex
                    var multiplier = 1.0
                    val holder = controller.cache
                    // This follows the same rules as the interstitial branch, but uses a single
                    // multiplier list with no preload variant.
                    if (holder.isLoaded) {
                        val config = holder.config as BucketConfig
                        try {
                            if (config.multipliers.size > networkIndex) {
                                multiplier = (config.multipliers[networkIndex] as Number).toDouble()
                            }
                        } catch (e: Exception) {
                            Logger2.errorWithException(
                                Logger2.Mediation,
                                "Exception occurred",
                                e
                            )
                        }
                    }
                    impressionValue *= multiplier

                }
            }
        }
        val networkName = ad.networkName
        val placement = ad.networkPlacement
        val creativeId = ad.creativeId
        decisionMaker.updateAdNetworkInfo(
            adUnitName,
            networkName,
            placement,
            creativeId,
            creativeId
        )
        decisionMaker.onAdLoaded(
            adUnitName, 5,
            impressionValue / 1000
        )
    }

    fun onRevenuePaid(
        impressionRevenue: Double,
        ad: AdSourceInfo,
        adUnitName: String
    ) {
        Logger2.debug(
            Logger2.Mediation,
            "admobAds: onRevenuePaid: $adUnitName revenue:$impressionRevenue "
        )
        val networkName = ad.networkName
        val placement = ad.networkPlacement
        val creativeId = ad.creativeId
        decisionMaker.updateAdNetworkInfo(
            adUnitName,
            networkName,
            placement,
            creativeId,
            creativeId
        )
        // Both the raw value and its formatted text are passed on.
        val formatted = AdInitializer.formatDouble(impressionRevenue)
        decisionMaker.onRevenuePaid(
            5, adUnitName, impressionRevenue,
            true, formatted, "", ""
        )
    }

    companion object {
        var instance: AdLocks? = null

        @JvmStatic
        fun isPreloadUnit(adUnitName: String): Boolean {
            val uppercase = adUnitName.uppercase(Locale.ROOT)
            return uppercase.contains("PRE")
        }
    }
}
