/*
 * Receives BidMachine interstitial events for one placement and relays them to the mediation
 * bridge, keeping the ad and its per-impression price on the shared BidmachineNetwork.
 * networkCallbacks starts null and must be assigned after construction; until then each event is
 * only logged and dropped, along with its state updates. Load and impression compute the price,
 * while close, expiry and show failure reset it to 0.0. Every handler catches its own exceptions,
 * so none escapes into the SDK.
 */
package app.inmobi

import app.ads6.AutomationData
import app.download.Logger2
import app.mediation3.AdBridge
import sdk.AdSdk
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialListener
import io.bidmachine.utils.BMError

class BidMachineInterstitialListener(
    val bidmachineNet: BidmachineNetwork,
    val networkPlacementId: String
) : InterstitialListener {

    /**
     * Public and mutable so the owner can attach the bridge after creating the listener; each
     * handler uses it with !! only after its own null check.
     */
    var networkCallbacks: AdBridge? = null

    override fun onAdClosed(ad: InterstitialAd, promo: Boolean) {
        try {
            if (networkCallbacks == null) {
                Logger2.debug(
                    "DalvaVel:", "Bidmachine: interstitial: onAdHidden, pbNetworkCallbacks is null, "
                            + "returning"
                )
            } else {
                Logger2.debug("DalvaVel:", "Bidmachine: interstitial: onAdHidden.")
                // Zeroed before onAdHidden, so anything reading interstitialPrice during that call
                // sees 0.0.
                bidmachineNet.interstitialPrice = 0.0
                networkCallbacks!!.onAdHidden(bidmachineNet.requestId, networkPlacementId)
            }
        } catch (exp: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", exp)
        }
    }

    /**
     * Stores the shown ad and recomputes the price at impression time, so an override changed
     * after load is reflected in the value sent to onAdDisplayed.
     */
    override fun onAdImpression(ad: InterstitialAd) {
        try {
            if (networkCallbacks == null) {
                Logger2.debug(
                    "DalvaVel:",
                    "Bidmachine: interstitial: onAdDisplayed, pbNetworkCallbacks is null, "
                            + "returning"
                )
            } else {
                Logger2.debug("DalvaVel:", "Bidmachine: interstitial: onAdDisplayed.")
                bidmachineNet.interstitialAd = ad

                // A configured CPM override takes precedence over the auction price
                val adCpm: Double = if ((AdSdk.getInstance().isAutomationEnabled())
                    && AutomationData.instance.getDalvaVelCpm(
                        "PB_IT_Bidmachine"
                    ).isNotEmpty()
                ) {
                    AutomationData.instance.getDalvaVelCpm("PB_IT_Bidmachine").toDouble(
                    ) / 1000
                } else {
                    (bidmachineNet.interstitialAd?.let {
                        it.auctionResult?.price ?: 0.0
                    } ?: 0.0) / 1000
                }
                bidmachineNet.interstitialPrice = adCpm

                networkCallbacks!!.onAdDisplayed(
                    networkPlacementId, bidmachineNet.interstitialPrice,
                    "bidmachine", bidmachineNet.requestId
                )
            }
        } catch (exp: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", exp)
        }
    }

    /**
     * Applies the same price rule as onAdImpression before reporting the load.
     */
    override fun onAdLoaded(ad: InterstitialAd) {
        try {
            if (networkCallbacks == null) {
                Logger2.debug(
                    "DalvaVel:", "Bidmachine: interstitial: onAdLoaded, pbNetworkCallbacks is null, "
                            + "returning"
                )
            } else {
                Logger2.debug("DalvaVel:", "Bidmachine: interstitial: onAdLoaded.")
                bidmachineNet.interstitialAd = ad

                // A configured CPM override takes precedence over the auction price
                val adCpm: Double = if ((AdSdk.getInstance().isAutomationEnabled())
                    && AutomationData.instance.getDalvaVelCpm(
                        "PB_IT_Bidmachine"
                    ).isNotEmpty()
                ) {
                    AutomationData.instance.getDalvaVelCpm("PB_IT_Bidmachine").toDouble(
                    ) / 1000
                } else {
                    (bidmachineNet.interstitialAd?.let {
                        it.auctionResult?.price ?: 0.0
                    } ?: 0.0) / 1000
                }
                bidmachineNet.interstitialPrice = adCpm
                Logger2.debug(
                    "DalvaVel:", "Bidmachine: interstitial: onAdLoaded Revenue: " +
                            "${bidmachineNet.interstitialPrice}"
                )
                // Reports the load with network code "bd", the creative id (null when there is no
                // auction result) and a null last argument.
                networkCallbacks!!.onAdLoadedNotify(
                    networkPlacementId, bidmachineNet.interstitialPrice,
                    "bd",
                    ad.auctionResult?.creativeId, null
                )
            }
        } catch (exp: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", exp)
        }
    }

    override fun onAdClicked(ad: InterstitialAd) {
        try {
            if (networkCallbacks == null) {
                Logger2.debug(
                    "DalvaVel:", "Bidmachine: interstitial: onAdClicked, pbNetworkCallbacks is null, "
                            + "returning"
                )
            } else {
                Logger2.debug("DalvaVel:", "Bidmachine: interstitial: onAdClicked.")
                networkCallbacks!!.onAdClicked2(bidmachineNet.requestId, networkPlacementId)
            }
        } catch (exp: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", exp)
        }
    }

    /**
     * Only zeroes the price. The bridge is not told, and the expired ad stays in
     * bidmachineNet.interstitialAd.
     */
    override fun onAdExpired(ad: InterstitialAd) {
        try {
            if (networkCallbacks == null) {
                Logger2.debug(
                    "DalvaVel:", "Bidmachine: interstitial: onAdExpired, pbNetworkCallbacks is null, "
                            + "returning"
                )
            } else {
                Logger2.debug("DalvaVel:", "Bidmachine: interstitial: onAdExpired:")
                bidmachineNet.interstitialPrice = 0.0
            }
        } catch (exp: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", exp)
        }
    }

    /**
     * Leaves interstitialPrice untouched and forwards error.message with code "bd".
     */
    override fun onAdLoadFailed(ad: InterstitialAd, error: BMError) {
        try {
            if (networkCallbacks == null) {
                Logger2.debug(
                    "DalvaVel:", "Bidmachine: interstitial: onAdLoadFailed, pbNetworkCallbacks is null,"
                            + " returning"
                )
            } else {
                Logger2.debug(
                    "DalvaVel:",
                    "Bidmachine: interstitial: onAdLoadFail. Error: $error"
                )
                networkCallbacks!!.onAdLoadFailed2(
                    bidmachineNet.requestId, networkPlacementId,
                    "bd",
                    error.message
                )
            }
        } catch (exp: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", exp)
        }
    }

    /**
     * Zeroes the price, then forwards the whole error.toString() rather than only the message.
     */
    override fun onAdShowFailed(ad: InterstitialAd, error: BMError) {
        try {
            if (networkCallbacks == null) {
                Logger2.debug(
                    "DalvaVel:", "Bidmachine: interstitial: onAdDisplayFailed, pbNetworkCallbacks "
                            + "is null, returning"
                )
            } else {
                Logger2.debug("DalvaVel:", "Bidmachine: interstitial: onAdDisplayFailed.")
                bidmachineNet.interstitialPrice = 0.0
                networkCallbacks!!
                    .onAdDisplayFailed(
                        bidmachineNet.requestId, networkPlacementId,
                        error.toString()
                    )
            }
        } catch (exp: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", exp)
        }
    }
}
