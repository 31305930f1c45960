package app.mediation2

import ad.model.InterstitialAdUnit
import sdk.AdSdk
import app.callbacks.LaunchCallbacks
import app.download.CoroutineLauncher
import app.download.Logger2
import app.dalvavel.PbLoadAction
import app.tracking.AdUnitTracker
import kotlinx.coroutines.CoroutineScope
import mediation.adapters.MaxMediationBridge
import ads.mediation2.adState
import ads.mediation2.listener

class AdLoadedHandler(
    private val mediationSource: Int,
    private val adUnitName: String,
    private val revenue: Double,
    private val controller: BidmachineInitCallback
) {
    /**
     * Marks the unit loaded, publishes availability, resets timers and triggers post-bid. If
     * adUnitName is unknown, it returns and nothing changes.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        Logger2.debug(
            "MultiMediation:",
            "decisionMaker: onAdLoaded. mediationSource: " + mediationSource + " adUnitName: " + adUnitName + " revenue: " + revenue
        )

        val adUnitDataHolder = controller.get(
            adUnitName
        )
        if (adUnitDataHolder == null) {
            return
        }
        adUnitDataHolder.isLoading = false

        adUnitDataHolder.revenue = revenue

        // The loaded flag and revenue are set before availability is queried below.
        adUnitDataHolder.setLoaded(true)

        AdSdk.instance().events.analytics.logAdLoaded(adUnitDataHolder)

        val interstitialReady = AdSdk.instance().adState.isInterstitialAvailable()
        val rewardedReady = AdSdk.instance().adState.isRewardedVideoAvailable(
            false
        )
        AdSdk.instance().listener?.sendAvailabilityChanged(
            interstitialReady,
            rewardedReady
        )

        // The load timeout no longer applies once the unit has loaded. Expiry is counted from this
        // point.
        adUnitDataHolder.clearLoadTimeout()
        adUnitDataHolder.startExpiryTimer()


        // Units with bidding type 3 skip the load counters and post-bid entirely.
        if (adUnitDataHolder.biddingType != 3) {
            AdSdk.instance().events.adCounters.onAdLoaded(
                adUnitDataHolder.name
            )

            // Trigger PostBids
            val adFormat = adUnitDataHolder.adFormat
            if (adFormat == 1 || adFormat == 3 || adFormat == 4) {
                val dalvaVelManager = AdSdk.instance().adState.dalvaVel

                val adType = adUnitDataHolder.placementType
                // The mediationLoaded flags are set only when post-bid is enabled, but the
                // post-bid load below is launched either way.
                if (dalvaVelManager.enabled) {
                    if (adType == 1) {
                        dalvaVelManager.pbInterstitial.mediationLoaded = true
                    } else if (adType == 3) {
                        dalvaVelManager.pbRewarded.mediationLoaded = true
                    }
                }

                val dalvaVel = AdSdk.instance().adState.dalvaVel
                CoroutineLauncher.launch(PbLoadAction(dalvaVel, null), LaunchCallbacks(24))
            }
        }

        // The tracker is created on the first load if none exists yet.
        if (AdUnitTracker.instance == null) {
            AdUnitTracker.instance = AdUnitTracker(0)
        }

        val adUnitTracker = AdUnitTracker.instance
        adUnitTracker!!.onAdUnitLoaded(adUnitDataHolder.unitId)

        // On first use, the bridge is created with empty network names before any availability is
        // sent to it.
        if (MaxMediationBridge.INSTANCE == null) {
            val bridge = MaxMediationBridge()
            bridge.bannerNetwork = ""
            bridge.interstitialNetwork = ""
            bridge.rewardedNetwork = ""
            MaxMediationBridge.INSTANCE = bridge
        }
        MaxMediationBridge.notifyAdAvailable(
            adUnitDataHolder.adFormat,
            adUnitDataHolder.unitId, true
        )

        Logger2.debug(
            "MultiMediation:",
            "onAdLoaded4 mediationSource: " + mediationSource + " adUnitName: " + adUnitName + " revenue: " + revenue
        )
        // For formats 1 and 3, a successful load resets the unit's retry count. For format 2, the
        // banner is shown only while its controller is active: either the loaded unit itself or
        // through show(false).
        when (adUnitDataHolder.adFormat) {
            1 -> {
                val interstitialController =
                    controller.interstitialController()
                val adModel =
                    (interstitialController.owner as BidmachineInitCallback).get(adUnitName)
                if (adModel != null) {
                    (adModel as InterstitialAdUnit).retryCount = 0
                }
            }

            2 -> {
                val bannerController = controller.bannerController()
                if (bannerController.isActive) {
                    if (bannerController.settings.showLoadedUnit) {
                        bannerController.showAdUnit(
                            bannerController.owner.get(
                                adUnitName
                            )
                        )
                    } else {
                        bannerController.show(false)
                    }
                }
            }

            3 -> {
                val rewardedController =
                    controller.rewardedController()
                Logger2.debug(
                    "MultiMediation:",
                    "rewardedController: onAdLoaded: $adUnitName"
                )
                val adModel2 =
                    rewardedController.owner.get(
                        adUnitName
                    )
                if (adModel2 != null) {
                    adModel2.retryCount = 0
                }
            }
        }
    }

}
