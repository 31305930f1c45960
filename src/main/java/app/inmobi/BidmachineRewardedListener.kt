/*
 * Receives BidMachine's rewarded-ad events and forwards them to the AdBridge set by
 * BidmachineNetwork.load, writing the price into the network's rewardedPrice and tagging reports
 * with the network's shared requestId. Load and impression compute the price the same way: a
 * configured CPM in test mode, otherwise the auction result, divided by 1000. A reward is only
 * recorded when it arrives and is reported at close, before the hide. Each handler returns early
 * once destroy has cleared networkCallbacks, and catches and logs any exception.
 */
package app.inmobi

import app.download.Logger2
import app.mediation3.AdBridge
import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedListener
import io.bidmachine.utils.BMError
import app.ads6.AutomationData
import sdk.AdSdk

class BidmachineRewardedListener(
    @JvmField val bidmachineNet: BidmachineNetwork,
    @JvmField val networkPlacementId: String
) : RewardedListener {
    @JvmField
    var networkCallbacks: AdBridge? = null

    /**
     * Set by onAdRewarded and read by onAdClosed; it is never cleared here, but each load creates
     * a new listener, so it starts false for every ad.
     */
    @JvmField
    var rewardGranted: Boolean = false

    override fun onAdImpression(rewardedAd: RewardedAd) {
        try {
            if (networkCallbacks == null) {
                Logger2.debug("DalvaVel:", "Bidmachine: rewarded: onAdDisplayed, pbNetworkCallbacks is null, returning")
                return
            }
            Logger2.debug("DalvaVel:", "Bidmachine: rewarded: onAdDisplayed.")
            // Stores the shown ad on the network so the price below is read from it.
            bidmachineNet.rewardedAd = rewardedAd

            // In test mode a configured CPM takes the place of the auction price.
            var priceFromConfig = false

            if (AdSdk.getInstance().isTestMode()) {
                val dalvaVelCpm: String = AutomationData.instance.getDalvaVelCpm("PB_RV_Bidmachine")

                if (dalvaVelCpm.isNotEmpty()) {
                    // E.g. a CPM of "2.5" gives 0.0025; a value that does not parse as a number
                    // throws, and the catch skips the callback.
                    bidmachineNet.rewardedPrice = dalvaVelCpm.toDouble() / 1000
                    priceFromConfig = true
                }
            }

            // Otherwise the auction price is used.
            if (!priceFromConfig) {
                // Without an auction result, as in test mode with no configured CPM, the price
                // becomes 0.0.
                bidmachineNet.rewardedPrice = (if (bidmachineNet.rewardedAd?.getAuctionResult() != null) bidmachineNet.rewardedAd!!.getAuctionResult()!!.price else 0.0) / 1000
            }

            // The display report names the network "bidmachine", while the load report uses "bd".
            networkCallbacks!!.onAdDisplayed((networkPlacementId), bidmachineNet.rewardedPrice, "bidmachine", bidmachineNet.requestId)
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
    }

    /**
     * Clears the price first, so test-mode isLoaded(3) reports false afterwards, then reports the
     * reward if one was granted, followed by the hide; the expired flag is not used.
     */
    override fun onAdClosed(rewardedAd: RewardedAd, expired: Boolean) {
        try {
            if (networkCallbacks == null) {
                Logger2.debug("DalvaVel:", "Bidmachine: rewarded: onAdHidden, pbNetworkCallbacks is null, returning")
                return
            }
            Logger2.debug("DalvaVel:", "Bidmachine: rewarded: onAdHidden.")
            bidmachineNet.rewardedPrice = 0.0
            if (rewardGranted) {
                networkCallbacks!!.onUserRewarded(bidmachineNet.requestId, (networkPlacementId))
            }
            networkCallbacks!!.onAdHidden(bidmachineNet.requestId, networkPlacementId)
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        try {
            if (networkCallbacks == null) {
                Logger2.debug("DalvaVel:", "Bidmachine: rewarded: onAdLoaded, pbNetworkCallbacks is null, returning")
                return
            }
            Logger2.debug("DalvaVel:", "Bidmachine: rewarded: onAdLoaded.")
            // Keeps the network's reference on the ad the SDK actually loaded.
            bidmachineNet.rewardedAd = rewardedAd

            var priceFromConfig = false;

            if (AdSdk.getInstance().isTestMode()) {
                val dalvaVelCpm: String =
                    AutomationData.instance.getDalvaVelCpm("PB_RV_Bidmachine")

                if (dalvaVelCpm.isNotEmpty()) {
                    bidmachineNet.rewardedPrice = dalvaVelCpm.toDouble() / 1000
                    priceFromConfig = true;
                }
            }

            if (!priceFromConfig) {
                // Same pricing as onAdImpression: a configured test CPM wins, else the auction
                // price, else 0.0.
                val price = if (bidmachineNet.rewardedAd?.auctionResult != null)
                    bidmachineNet.rewardedAd!!.auctionResult!!.price else 0.0
                bidmachineNet.rewardedPrice = price / 1000
            }

            Logger2.debug("DalvaVel:", "Bidmachine: rewarded: onAdLoaded Revenue: " + bidmachineNet.rewardedPrice)

            // The creative id stays null without an auction result; it is reported with the price
            // and the name "bd", with no further details.
            var creativeId: String? = null

            if (rewardedAd.auctionResult != null) {
                creativeId = rewardedAd.auctionResult?.creativeId
            }

            networkCallbacks!!.onAdLoadedNotify((networkPlacementId), bidmachineNet.rewardedPrice, "bd", creativeId, null)
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
    }

    /**
     * Only records the reward; the bridge hears of it when the ad closes.
     */
    override fun onAdRewarded(rewardedAd: RewardedAd) {
        try {
            if (networkCallbacks == null) {
                Logger2.debug("DalvaVel:", "Bidmachine: rewarded: onAdRewarded, pbNetworkCallbacks is null, returning")
                return
            }
            Logger2.debug("DalvaVel:", "Bidmachine: rewarded: onAdRewarded.")
            rewardGranted = true
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
    }

    /**
     * Reports the SDK error message and leaves the price as it was.
     */
    override fun onAdLoadFailed(rewardedAd: RewardedAd, bmError: BMError) {
        try {
            if (networkCallbacks == null) {
                Logger2.debug("DalvaVel:", "Bidmachine: rewarded: onAdLoadFailed, pbNetworkCallbacks is null, returning")
                return
            }
            Logger2.debug("DalvaVel:", "Bidmachine: rewarded: onAdLoadFail. Error: $bmError")
            networkCallbacks!!.onAdLoadFailed2(bidmachineNet.requestId, (networkPlacementId), "bd", bmError.message)
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
    }

    override fun onAdClicked(rewardedAd: RewardedAd) {
        try {
            if (networkCallbacks == null) {
                Logger2.debug("DalvaVel:", "Bidmachine: rewarded: onAdClicked, pbNetworkCallbacks is null, returning")
                return
            }
            Logger2.debug("DalvaVel:", "Bidmachine: rewarded: onAdClicked.")
            networkCallbacks!!.onAdClicked2(bidmachineNet.requestId, (networkPlacementId))
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
    }

    /**
     * Expiry only zeroes the price, so getPrice(3) returns 0.0 and test-mode isLoaded(3) turns
     * false; no callback is sent.
     */
    override fun onAdExpired(rewardedAd: RewardedAd) {
        try {
            if (networkCallbacks == null) {
                Logger2.debug("DalvaVel:", "Bidmachine: rewarded: onAdExpired, pbNetworkCallbacks is null, returning")
                return
            }
            Logger2.debug("DalvaVel:", "Bidmachine: rewarded: onAdExpired:")
            bidmachineNet.rewardedPrice = 0.0
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
    }

    /**
     * Zeroes the price and reports the error's full text rather than only its message.
     */
    override fun onAdShowFailed(rewardedAd: RewardedAd, bmError: BMError) {
        try {
            if (networkCallbacks == null) {
                Logger2.debug("DalvaVel:", "Bidmachine: rewarded: onAdDisplayFailed, pbNetworkCallbacks is null, returning")
                return
            }
            Logger2.debug("DalvaVel:", "Bidmachine: rewarded: onAdDisplayFailed.")
            bidmachineNet.rewardedPrice = 0.0
            networkCallbacks!!.onAdDisplayFailed(bidmachineNet.requestId, (networkPlacementId), bmError.toString())
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
    }
}
