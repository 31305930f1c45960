/*
 * Adapts the BidMachine SDK to the DalvaVel bridge with one interstitial slot (adType 1) and one
 * rewarded slot (adType 3). After initialize, load (rewarded) or loadWithBid (interstitial)
 * applies consent, builds a request with a price floor, attaches a listener carrying the AdBridge
 * callbacks and starts loading, while the listeners write prices back into interstitialPrice or
 * rewardedPrice. isReady shows the rewarded ad and canShow the interstitial, each sending a
 * mediation win first; setPrice reports a loss and destroy empties a slot. In test mode no request
 * is sent: the listener is called directly and kept in sessionState or configHolder, where show
 * replays impression and close.
 */
package app.inmobi

import app.download.Logger2
import app.mediation3.AdBridge
import app.sdk.util.configHolder
import ads.mediation2.ActivityHolder
import app.sdk.util.sessionState
import io.bidmachine.BidMachine
import io.bidmachine.CustomParams
import io.bidmachine.PriceFloorParams
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialRequest
import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sdk.AdSdk

class BidmachineNetwork : DalvaVelBridge {
    @JvmField
    var interstitialAd: InterstitialAd? = null
    @JvmField
    var interstitialRequest: InterstitialRequest? = null
    @JvmField
    var interstitialListener: BidMachineInterstitialListener? = null
    @JvmField
    var rewardedAd: RewardedAd? = null
    @JvmField
    var rewardedRequest: RewardedRequest? = null
    @JvmField
    var rewardedListener: BidmachineRewardedListener? = null
    /**
     * Returned by getPrice(1); in test mode isLoaded(1) also needs it to be nonzero.
     */
    @JvmField
    var interstitialPrice = 0.0
    /**
     * Set by the rewarded listener to the auction price divided by 1000, for example 2.5 gives
     * 0.0025, and reset to 0.0 on close, expiry or failed show; test-mode isLoaded(3) treats 0.0
     * as not loaded.
     */
    @JvmField
    var rewardedPrice = 0.0
    /**
     * Auction id of the most recent load or loadWithBid; both slots share it, so every listener
     * reports whichever load ran last, and destroy sets it to -1 for either slot.
     */
    @JvmField
    var requestId = 0

    /**
     * Shows the rewarded ad despite its name, returning true once show was called or, in test
     * mode, once the simulated impression was sent. The win notification goes out before the
     * canShow and expiry checks below, so it is sent even when the show is then skipped.
     */
    override fun isReady(networkPlacementId: String): Boolean {
        try {
            // Sending show call only if the SDK is initialized.
            if (!BidMachine.isInitialized()) {
                Logger2.debug("DalvaVel:", "Bidmachine: rewarded: show: SDK not initialized, returning")
                return false
            }

            // Checking for available ad.
            if (rewardedAd == null) {
                Logger2.debug("DalvaVel:", "Bidmachine: rewarded: show: rewardedAd is null, returning")
                return false
            }

            Logger2.debug("DalvaVel:", "Bidmachine: rewarded: show: sending show call.")
            if (rewardedRequest != null) {
                rewardedRequest!!.notifyMediationWin()
            }

            // Test mode depends on load having stored the listener in sessionState; if it is null
            // the !! throws, the catch logs it and false is returned. The close is replayed on the
            // main thread after 3000 ms with expired false, so the listener clears the price and
            // reports the hide.
            if (AdSdk.getInstance().isTestMode()) {
                // Manually trigger the impression callback.
                val ad = rewardedAd!!
                sessionState!!.onAdImpression(ad)
                // Manually trigger the ad close after 3 seconds.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(3000)
                    sessionState!!.onAdClosed(ad, false)
                }
                return true
            }

            // A real show needs an ad that can show, has an auction result and has not expired;
            // otherwise false is returned with nothing shown.
            if (rewardedAd != null && rewardedAd!!.canShow() && rewardedAd!!.getAuctionResult() != null && !rewardedAd!!.isExpired) {
                rewardedAd!!.show()
                return true
            }

        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
        return false
    }

    /**
     * Same flow as isReady for the interstitial slot, using configHolder, which loadWithBid filled
     * in test mode, as the listener to replay impression and close on.
     */
    override fun canShow(networkPlacementId: String): Boolean {
        try {
            // Sending show call only if the SDK is initialized.
            if (!BidMachine.isInitialized()) {
                Logger2.debug("DalvaVel:", "Bidmachine: interstitial: show: SDK not initialized, returning")
                return false
            }

            // Checking for available ad.
            if (interstitialAd == null) {
                Logger2.debug("DalvaVel:", "Bidmachine: interstitial: show: interstitialAdInstance is null, returning")
                return false
            }

            Logger2.debug("DalvaVel:", "Bidmachine: interstitial: show: sending show call.")
            if (interstitialRequest != null) {
                interstitialRequest!!.notifyMediationWin()
            }

            if (AdSdk.getInstance().isTestMode()) {
                // Manually trigger the impression callback.
                val ad = interstitialAd!!
                configHolder!!.onAdImpression(ad)
                // Manually trigger the close of the ad after 3 seconds.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(3000)
                    configHolder!!.onAdClosed(ad, false)
                }

                return true
            }

            if (interstitialAd != null && interstitialAd!!.canShow() && interstitialAd!!.getAuctionResult() != null && !interstitialAd!!.isExpired) {
                interstitialAd!!.show()
                return true
            }
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
        return false
    }

    /**
     * adType 1 is the interstitial slot and 3 the rewarded one; any other value returns false. In
     * test mode readiness is only a non-null ad with a nonzero price, and because no auction runs,
     * the rewarded price is nonzero only when a CPM is configured, e.g. "2.5" gives 0.0025 and
     * counts as loaded.
     */
    override fun isLoaded(adType: Int): Boolean {
        try {
            if (AdSdk.getInstance().isTestMode()) {
                if (adType == 1) {
                    return if ((interstitialAd == null) || interstitialPrice == 0.0) {
                        false
                    } else {
                        true
                    }
                } else if (adType == 3) {
                    return if ((rewardedAd == null) || rewardedPrice == 0.0) {
                        false
                    } else {
                        true
                    }
                }
            }

            // Unlike the show paths, expiry is not checked here.
            if (adType == 1) {
                return interstitialAd != null && interstitialAd!!.canShow() && interstitialAd!!.getAuctionResult() != null
            } else if (adType == 3) {
                return rewardedAd != null && rewardedAd!!.canShow() && rewardedAd!!.getAuctionResult() != null
            }
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
        return false
    }

    /**
     * Returns the price last written for the slot, or 0.0 for any other adType.
     */
    override fun getPrice(adType: Int): Double {
        when (adType) {
            1 -> {
                return interstitialPrice
            }

            3 -> {
                return rewardedPrice
            }

            else -> {
                return 0.0
            }
        }
    }

    /**
     * Reports a lost auction for the slot's current request, passing the winner name and price
     * unchanged; nothing is sent when the slot has no request, as after destroy.
     */
    override fun setPrice(winnerNetwork: String, adType: Int, price: Double) {
        try {
            Logger2.debug("DalvaVel:", "Bidmachine: sending loss notification for adType: $adType winnerNetwork: $winnerNetwork")
            if (adType == 1 && interstitialRequest != null) {
                interstitialRequest!!.notifyMediationLoss(winnerNetwork, price)
            } else if (adType == 3 && rewardedRequest != null) {
                rewardedRequest!!.notifyMediationLoss(winnerNetwork, price)
            }
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
    }

    /**
     * Loads the rewarded slot. True means the request was started, or in test mode that onAdLoaded
     * already ran, not that an ad is available; later failures come back through the listener.
     */
    override fun load(
        networkPlacementId: String,
        price: Double,
        auctionId: Int,
        networkCallbacks: AdBridge
    ): Boolean {
        try {
            // Sending load call only if the SDK is initialized.
            if (!BidMachine.isInitialized()) {
                Logger2.debug(
                    "DalvaVel:", "Bidmachine: rewarded: load: SDK not initialized, returning"
                )
                return false
            }

            // Without a current activity no ad is created and false is returned.
            val activity = ActivityHolder.getInstance().activity ?: return false

            // Consent is applied again before each request, so a changed consent flag takes effect
            // on the next load.
            BidmachineNetwork.applyConsent()

            // Sending load call.
            Logger2.debug("DalvaVel:", "Bidmachine: rewarded: load: sending load call.")

            // Set before the listener exists so that its callbacks report this auction's id.
            requestId = auctionId

            // Request with the price floor and the mediation mode.
            val priceFloorParams = PriceFloorParams().addPriceFloor(price * 1000 + 0.01)
            val customParams = CustomParams().addParam("mediation_mode", "pdb_psg")
            val rewardedRequestBuilder = RewardedRequest.Builder()
            rewardedRequestBuilder.setPriceFloorParams(priceFloorParams)
            rewardedRequestBuilder.setCustomParams(customParams)

            // A new listener for each load, so its reward flag starts false; the callbacks are
            // attached before setListener, so the first SDK event finds them non-null.
            val listener = BidmachineRewardedListener(this, networkPlacementId)
            rewardedListener = listener
            listener.networkCallbacks = networkCallbacks

            rewardedAd = RewardedAd(activity).setListener(listener)

            rewardedRequest = rewardedRequestBuilder.build() as RewardedRequest?

            if (AdSdk.getInstance().isTestMode()) {
                // Manually triggering ad load.
                val ad = rewardedAd!!
                // The listener is kept in sessionState so isReady can later replay impression and
                // close on it; onAdLoaded runs at once with no auction result, so the price can
                // come only from a configured CPM.
                sessionState = listener
                listener.onAdLoaded(ad)
                return true
            }

            // The real load finishes asynchronously, with onAdLoaded or onAdLoadFailed arriving on
            // the listener.
            rewardedAd!!.load(rewardedRequest)

            return true
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
        return false
    }

    /**
     * Returns true when the SDK is already initialized or initialization has been started, with
     * completion reported through BidmachineInitCallback; returns false with no activity or on an
     * exception.
     */
    override fun initialize(networkCallbacks: AdBridge): Boolean {
        try {

            // Do not initialize again, if the SDK is already initialized.
            if (BidMachine.isInitialized()) {
                // MARK AD AS PREPARED FOR THIS NETWORK.
                networkCallbacks.markAdPreparing("bd")
                return true
            }

            val activity = ActivityHolder.getInstance().activity ?: return false

            BidmachineNetwork.applyConsent()

            // Initializing SDK.
            Logger2.debug("DalvaVel:", "Bidmachine: initializing now.")
            BidMachine.initialize(activity, "YOUR_BIDMACHINE_SOURCE_ID", BidmachineInitCallback(networkCallbacks))
            return true
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
        return false
    }

    override fun getRequestId(): Int {
        return requestId
    }

    /**
     * Interstitial counterpart of load, with the same consent, floor and test-mode handling; the
     * test-mode listener goes into configHolder instead of sessionState.
     */
    override fun loadWithBid(
        networkPlacementId: String,
        price: Double,
        auctionId: Int,
        networkCallbacks: AdBridge
    ): Boolean {
        try {
            // Sending load call only if the SDK is initialized.
            if (!BidMachine.isInitialized()) {
                Logger2.debug("DalvaVel:", "Bidmachine: interstitial: load: SDK not initialized, returning.")
                return false
            }

            val activity = ActivityHolder.getInstance().activity ?: return false

            BidmachineNetwork.applyConsent()

            // Sending load call.
            Logger2.debug("DalvaVel:", "Bidmachine: Interstitial: load: sending load call.")

            // Request with the price floor and the mediation mode.
            val priceFloorParams = PriceFloorParams().addPriceFloor(price * 1000 + 0.01)
            val customParams = CustomParams().addParam("mediation_mode", "pdb_psg")
            requestId = auctionId
            val interstitialRequestBuilder = InterstitialRequest.Builder()
            interstitialRequestBuilder.setPriceFloorParams(priceFloorParams)
            interstitialRequestBuilder.setCustomParams(customParams)

            val listener = BidMachineInterstitialListener(this, networkPlacementId)
            interstitialListener = listener
            listener.networkCallbacks = networkCallbacks

            interstitialAd = InterstitialAd(activity).setListener(listener)

            interstitialRequest = interstitialRequestBuilder.build() as InterstitialRequest?

            if (AdSdk.getInstance().isTestMode()) {
                // Manually triggering ad load.
                val ad = interstitialAd!!
                configHolder = listener
                listener.onAdLoaded(ad)
                return true
            }

            interstitialAd!!.load(interstitialRequest)

            return true
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
        return false
    }

    /**
     * Destroys the SDK ad, then detaches the callbacks so late SDK events on the old listener
     * return early, and drops ad, request and listener so setPrice and the show methods find an
     * empty slot. requestId becomes -1 whatever adType is passed, also clearing it for the other
     * slot.
     */
    override fun destroy(adType: Int) {
        try {
            if (adType == 1) {
                Logger2.debug("DalvaVel:", "Bidmachine: interstitial: Destroying Ad.")
                if (interstitialAd != null) {
                    interstitialAd!!.destroy()
                }
                if (interstitialListener != null) {
                    interstitialListener!!.networkCallbacks = null
                }
                interstitialAd = null
                interstitialRequest = null
                interstitialListener = null
            } else if (adType == 3) {
                Logger2.debug("DalvaVel:", "Bidmachine: rewarded: Destroying Ad.")
                if (rewardedAd != null) {
                    rewardedAd!!.destroy()
                }
                if (rewardedListener != null) {
                    rewardedListener!!.networkCallbacks = null
                }
                rewardedAd = null
                rewardedRequest = null
                rewardedListener = null
            }
            requestId = -1
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
    }

    /**
     * Passes the consent flag from the SDK config to BidMachine with no consent string and sets
     * the US privacy string to one of two fixed values chosen by the same flag; initialize, load
     * and loadWithBid call it before each request.
     */
    companion object {
        @JvmStatic
        fun applyConsent() {
            val euConsent = AdSdk.getInstance().getConfig().hasConsent()
            BidMachine.setConsentConfig(euConsent, null)
            val str: String = if (euConsent) {
                "1YN-"
            } else {
                "1YY-"
            }
            BidMachine.setUSPrivacyString(str)
        }
    }
}
