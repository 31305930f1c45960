/*
 * Turns MAX ad events, identified by ad unit name, into calls on the decision maker, logging each
 * one and tagging most with the MAX network id. Load and impression events first send the ad's
 * network name, placement and creative id through updateAdNetworkInfo, then report a CPM or
 * revenue. A load can have its reported revenue replaced by a CPM configured for the ad unit. The
 * rewarded manager and SDK initializer are created on first read and reused after that.
 */
package app.ads.max

import sdk.AdSdk
import app.ad.AdSourceInfo as AdData
import app.ads6.AutomationData
import app.download.Logger2.debug
import app.mediation2.AdDecisionMaker
import app.mediation3.AdBridge
import max.controllers.MaxAdControllers

private const val TAG = "MultiMediation:"

// Network id reported to the decision maker for AppLovin MAX
private const val NETWORK_MAX = 1

internal class MaxAdsController(val decisionMaker: AdDecisionMaker) {

    fun onAdLoaded(revenue: Double, adData: AdData, adUnitName: String) {
        var maxCPM: Double = revenue
        // The CPM override is looked up only when automation is enabled; otherwise the revenue
        // reported by MAX is used as is.
        val adUnit = if (AdSdk.getInstance().isAutomationEnabled()) decisionMaker.findAdUnit(adUnitName) else null
        if (adUnit != null) {
            // A configured CPM for the ad unit replaces the reported revenue
            val maxAdUnitCPM = AutomationData.getAdUnitCpm(adUnit = adUnit)
            if (maxAdUnitCPM.isNotEmpty()) {
                maxCPM = maxAdUnitCPM.toDouble()
            }
        }
        debug(TAG, "maxAds: onAdLoaded: $adUnitName, revenue:$maxCPM")
        // The network details are sent before the load is reported to the decision maker.
        decisionMaker.updateAdNetworkInfo(adUnitName, adData.networkName, adData.networkPlacement, adData.creativeId, adData.creativeId)
        decisionMaker.onAdLoaded(adUnitName = adUnitName, networkLoad = NETWORK_MAX, newCPM = maxCPM)
    }

    fun onAdLoadFailed(adUnitName: String, errorMessage: String) {
        debug(TAG, "maxAds: onAdLoadFailed: $adUnitName")
        decisionMaker.onAdLoadFailed(
            networkLoad = NETWORK_MAX, adUnitName = adUnitName, reason = errorMessage
        )
    }

    /**
     * Unlike the other events, a close carries no network id.
     */
    fun onAdClosed(adUnitName: String) {
        debug(TAG, "maxAds: onAdClosed: $adUnitName")
        decisionMaker.onAdClosed(adUnitName = adUnitName)
    }

    fun onAdClicked(adUnitName: String) {
        debug(TAG, "maxAds: onAdClicked: $adUnitName")
        decisionMaker.onAdClicked(networkLoad = NETWORK_MAX, adUnitName = adUnitName)
    }

    fun onAdDisplayFailed(adUnitName: String, errorMessage: String) {
        debug(TAG, "maxAds: onAdDisplayFailed: $adUnitName")
        decisionMaker.onAdDisplayFailed(
            networkLoad = NETWORK_MAX, adUnitName = adUnitName, reason = errorMessage
        )
    }

    /**
     * The revenue is passed on as given, with no CPM override as in onAdLoaded.
     */
    fun onAdImpression(revenue: Double, adData: AdData, adUnitName: String) {
        debug(TAG, "maxAds: onAdImpression: $adUnitName, revenue: $revenue")
        decisionMaker.updateAdNetworkInfo(
            adUnitName, adData.networkName, adData.networkPlacement, adData.creativeId, adData.creativeId
        )
        decisionMaker.onAdImpression(adUnitName, NETWORK_MAX, revenue)
    }

    /**
     * Every argument is forwarded unchanged. Only the ad unit, the revenue and the encryption flag
     * are logged.
     */
    fun onRevenuePaid(
        adUnitName: String,
        revenue: Double,
        isRevenueNonEncrypted: Boolean,
        revenueData: String,
        marketingMetaData: String?,
        sdkNetworkError: String?
    ) {
        debug(
            TAG,
            "maxAds: onRevenuePaid: $adUnitName, revenue:$revenue isRevenueNonEncrypted: $isRevenueNonEncrypted"
        )
        decisionMaker.onRevenuePaid(
            NETWORK_MAX,
            adUnitName,
            revenue,
            isRevenueNonEncrypted,
            revenueData,
            marketingMetaData,
            sdkNetworkError
        )
    }

    private var _rewardedAdManager: AdBridge? = null
    /**
     * Built on first read with this controller and its decision maker. Later reads return the same
     * instance.
     */
    val rewardedAdManager: AdBridge
        get() {
            if (_rewardedAdManager == null) _rewardedAdManager = AdBridge(this, decisionMaker)
            return _rewardedAdManager!!
        }
    private var _sdkInitializer: MaxSdkInitializer? = null
    /**
     * Built on first read and reused after that, so the same initializer keeps its initialized
     * flag.
     */
    val sdkInitializer: MaxSdkInitializer
        get() {
            if (_sdkInitializer == null) _sdkInitializer = MaxSdkInitializer()
            return _sdkInitializer!!
        }

    var interstitialAdListener: MaxAdControllers? = null
    var bannerAdListener: MaxAdControllers? = null
    /**
     * Starts empty. Nothing in this class assigns it.
     */
    var lastAdUnitName: String = ""
}
