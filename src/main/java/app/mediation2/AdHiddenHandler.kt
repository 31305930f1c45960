/*
 * Handles the closing of a named ad unit and returns at once if the controller does not know the
 * name. For formats 1, 3 and 4 it clears the controller's state, stamps the close time, tracks the
 * close and the sound end, and launches a force-close job. A switch on the unit's game placement
 * then tells the listener and the right controller. Placements 1 and 3 also push fresh
 * interstitial and rewarded availability. The switch reads gamePlacement before
 * updateGamePlacement is called. Units that are not excluded and have format 1 or 3 are then
 * requested again.
 */
package app.mediation2

import sdk.AdSdk
import app.download.CoroutineLauncher
import app.download.Logger2
import admon.data.ForceCloseOnAdHidden
import time.WallClock
import kotlinx.coroutines.CoroutineScope
import ads.mediation2.adState
import ads.mediation2.listener
import ads.mediation2.featureController

class AdHiddenHandler(
    private val controller: AdDecisionMaker,
    private val adUnitName: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val adModel = controller.getAdUnit(adUnitName) ?: return

        val adFormat = adModel.mediationAdType
        if (adFormat == 1 || adFormat == 3 || adFormat == 4) {
            controller.state = false
            // The close time is stored in whole seconds, like the reward times below.
            adModel.closeTimeStamp = WallClock.currentTimeMillis() / 1000
            val includeDetails = AdSdk.instance().featureController.forceCloseState.isClosing
            AdSdk.instance().featureController.eventTracker.trackClose(adModel, includeDetails)
            // Placement 5 is tracked under a fixed name instead of the unit's own name.
            val eventName = if (adModel.gamePlacement == 5) "MID_INTERSTITIAL" else adModel.name
            AdSdk.instance().featureController.soundTracker.track(eventName, "end")
            val events = AdSdk.instance().featureController
            CoroutineLauncher.launch(ForceCloseOnAdHidden(events, adModel, null) as suspend CoroutineScope.() -> Unit, com.renlarix.sdk.b(17))
        }

        val refreshAvailability = when (adModel.gamePlacement) {
            1 -> {
                val interstitialController = controller.getInterstitialController()
                AdSdk.instance().listener?.sendInterstitialDismiss()
                Logger2.debug(
                    "MultiMediation:",
                    "interstitialController: onAdHidden received for $adUnitName"
                )
                interstitialController.onAdHidden()
                true
            }

            3 -> {
                if (adFormat == 1) {
                    // This call runs before rewardedEarned is read below.
                    controller.onUserEarnedReward(adUnitName)
                }

                val rewardedController = controller.getRewardedController()
                // Seconds since the last granted reward
                val timeSinceLastReward =
                    WallClock.currentTimeMillis() / 1000 - rewardedController.lastRewardTime
                val rewardEarned = rewardedController.rewardEarned
                // The && operators bind before ||, so a reward is granted in three cases: it was
                // earned and 5 s have passed; 15 s have passed; or it was earned and the format is
                // 1. For example, if it was earned with format 3 after 3 s, the listener gets
                // false. If it was not earned and 20 s have passed, the listener gets true.
                if (rewardEarned && timeSinceLastReward >= 5L || timeSinceLastReward >= 15L || rewardEarned && adFormat == 1) {
                    rewardedController.rewardEarned = false
                    // Restarting the clock at the grant makes the next close measure its 5 s and
                    // 15 s windows from here.
                    rewardedController.lastRewardTime = WallClock.currentTimeMillis() / 1000
                    AdSdk.instance().featureController.eventTracker.trackGrant(adModel)
                    AdSdk.instance().featureController.rewarded.setShowing(false)
                    AdSdk.instance().listener?.sendRewardGranted(true)
                } else {
                    AdSdk.instance().listener?.sendRewardGranted(false)
                }

                controller.getRewardedController()
                Logger2.debug(
                    "MultiMediation:",
                    "rewardedController: onAdHidden: $adUnitName"
                )
                true
            }

            4 -> {
                controller.onOtherAdHidden()
                // Placements 4 and 5 return false, so no availability update is pushed for them.
                false
            }

            5 -> {
                val midPuzzleAds = controller.midPuzzleAds()
                Logger2.debug(
                    "MultiMediation:",
                    "MidPuzzleAds: onAdHidden called for adUnit: $adUnitName"
                )
                AdSdk.instance().listener?.sendMidPuzzleDismiss()
                midPuzzleAds.decisionMaker.getInterstitialController().onAdHidden()
                false
            }

            else -> false
        }

        // This is true only after placements 1 and 3.
        if (refreshAvailability) {
            val interstitialReady = AdSdk.instance().adState.isInterstitialAvailable()
            val rewardedReady = AdSdk.instance().adState.isRewardedVideoAvailable(false)
            AdSdk.instance().listener?.sendAvailabilityChanged(interstitialReady, rewardedReady)
        }

        adModel.updateGamePlacement()

        val adUnitFilter = controller.adUnitFilter()
        val name = adModel.name

        // The unit is requested again ("view") only for names that are not excluded, and only for formats 1 and 3.
        if (!adUnitFilter.isExcluded(name)) {
            when (adModel.mediationAdType) {
                1 -> {
                    controller.interstitialPreloader().applyFloors(
                        name,
                        "view"
                    )
                }

                3 -> {
                    controller.rewardedPreloader().applyFloors(
                        name,
                        "view"
                    )
                }
            }
        }
    }
}
