/*
 * Records that a named unit has loaded. It stores the revenue, marks the unit loaded, tracks it,
 * sends current availability to the listener, resets the retry back-off and stamps the load time.
 * Units whose priority is not 3 also bump a per-name load counter. For formats 1, 3 and 4 these
 * units also start a post-bid load. The shared tracker and bridge singletons are created on demand
 * before they count the load and announce the unit. A per-format step finishes the work. An
 * unknown name returns before any state changes.
 */
package app.mediation2

import ad.model.AdUnitIt as InterstitialAdUnit
import sdk.AdSdk
import app.ads.MediationErrorHandler
import app.download.CoroutineLauncher
import app.download.Logger2
import app.dalvavel.PbLoadAction
import app.ads.mediation.InterstitialController as AdUnitTracker
import app.brivitra.DalvaVelManager
import kotlinx.coroutines.CoroutineScope
import mediation.adapters.MaxMediationBridge
import ads.mediation2.adState
import ads.mediation2.listener
import ads.mediation2.featureController
import ads.mediation2.tracker

class AdLoadedHandler(
    private val mediationSource: Int,
    private val adUnitName: String,
    private val revenue: Double,
    private val controller: AdDecisionMaker
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        Logger2.debug(
            "MultiMediation:",
            "decisionMaker: onAdLoaded. mediationSource: " + mediationSource + " adUnitName: " + adUnitName + " revenue: " + revenue
        )

        val adUnitDataHolder = controller.getAdUnit(
            adUnitName
        )
        if (adUnitDataHolder == null) {
            return
        }
        // The unit is updated before availability is read and sent below.
        adUnitDataHolder.loadInProgress = false

        adUnitDataHolder.revenue = revenue

        adUnitDataHolder.setLoaded(true)

        AdSdk.instance().featureController.eventTracker.trackLoad(adUnitDataHolder)

        val interstitialReady = AdSdk.instance().adState.isInterstitialAvailable()
        val rewardedReady = AdSdk.instance().adState.isRewardedVideoAvailable(
            false
        )
        AdSdk.instance().listener?.sendAvailabilityChanged(
            interstitialReady,
            rewardedReady
        )

        // The retry back-off no longer applies once the unit has loaded. Expiry is counted from this
        // point.
        adUnitDataHolder.resetRetry()
        adUnitDataHolder.setLoadTimeStamp()


        if (adUnitDataHolder.priority != 3) {
            // The counter key is the unit name with a prefix, e.g. a unit named "x" increments
            // "load:x".
            AdSdk.instance().tracker.counters.increment("load:" +
                adUnitDataHolder.name
            )

            // Trigger PostBids
            val adFormat = adUnitDataHolder.mediationAdType
            if (adFormat == 1 || adFormat == 3 || adFormat == 4) {
                val dalvaVelManager = AdSdk.instance().adState.dataCache

                val adType = adUnitDataHolder.gamePlacement
                // The after-load floor flags are set only when post-bid is enabled, but the
                // post-bid load below is launched either way.
                if (dalvaVelManager.initialized) {
                    // Placement 1 flags the primary state and placement 3 flags the secondary. Any
                    // other placement sets no flag.
                    if (adType == 1) {
                        (dalvaVelManager.state as DalvaVelManager).isFloorActive = true
                    } else if (adType == 3) {
                        (dalvaVelManager.secondary as DalvaVelManager).isFloorActive = true
                    }
                }

                val dalvaVel = AdSdk.instance().adState.dataCache
                CoroutineLauncher.launch({ PbLoadAction(dalvaVel).load() }, MediationErrorHandler(24))
            }
        }

        // The tracker is created lazily on the first load, so the !! below finds an instance.
        if (AdUnitTracker.instance == null) {
            AdUnitTracker.instance = AdUnitTracker(0)
        }

        val adUnitTracker = AdUnitTracker.instance
        adUnitTracker!!.incrementLoadCount(adUnitDataHolder.adUnitId)

        // A bridge created here starts with empty network names for every format before the first
        // notification.
        if (MaxMediationBridge.INSTANCE == null) {
            val bridge = MaxMediationBridge()
            bridge.bannerNetwork = ""
            bridge.interstitialNetwork = ""
            bridge.rewardedNetwork = ""
            MaxMediationBridge.INSTANCE = bridge
        }
        // The unit is announced as available by format and id.
        MaxMediationBridge.notifyAdAvailable(
            adUnitDataHolder.mediationAdType,
            adUnitDataHolder.adUnitId, true
        )

        Logger2.debug(
            "MultiMediation:",
            "onAdLoaded4 mediationSource: " + mediationSource + " adUnitName: " + adUnitName + " revenue: " + revenue
        )
        // For formats 1 and 3, a successful load resets the unit's retry count. For format 2, the
        // banner is shown only while its controller is active: either the loaded unit itself or
        // through startBanner(false).
        when (adUnitDataHolder.mediationAdType) {
            1 -> {
                val interstitialController =
                    controller.getInterstitialController()
                // The unit is looked up again through the interstitial controller's payload rather
                // than through this handler's controller.
                val adModel =
                    (interstitialController.payload as AdDecisionMaker).getAdUnit(adUnitName)
                if (adModel != null) {
                    (adModel as InterstitialAdUnit).retryCount = 0
                }
            }

            2 -> {
                val bannerController = controller.getBannerController()
                // While gameShowStatus is false, a loaded banner is not shown at this point.
                if (bannerController.gameShowStatus) {
                    // With the cache enabled, this exact loaded unit is checked and shown.
                    // Otherwise the banner controller makes its own choice.
                    if (bannerController.cacheHolder.enabled) {
                        bannerController.checkAndShow(
                            bannerController.decisionMaker.getAdUnit(
                                adUnitName
                            )
                        )
                    } else {
                        bannerController.startBanner(false)
                    }
                }
            }

            3 -> {
                val rewardedController =
                    controller.getRewardedController()
                Logger2.debug(
                    "MultiMediation:",
                    "rewardedController: onAdLoaded: $adUnitName"
                )
                val adModel2 =
                    rewardedController.decisionMaker.getAdUnit(
                        adUnitName
                    )
                if (adModel2 != null) {
                    adModel2.retryCount = 0
                }
            }
        }
    }

}
