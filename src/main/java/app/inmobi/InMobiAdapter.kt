/*
 * Adapts the InMobi SDK to the DalvaVelBridge interface, where adType 1 is the interstitial and 3
 * the rewarded ad. initialize starts the SDK. load fetches a rewarded ad and loadWithBid an
 * interstitial, each after checking the SDK is initialized and resending consent JSON. isLoaded
 * and getPrice report on the stored ads and prices. isReady shows the rewarded ad and canShow the
 * interstitial. destroy clears one type's state and resets requestId. Test mode replaces real
 * showing with simulated display callbacks.
 */
package app.inmobi

import sdk.AdSdk
import ads.mediation2.ActivityHolder
import app.ads6.inMobiDismissDelay
import app.ads6.inMobiRewardDelay
import app.sdk.util.logger
import app.sdk.util.reporter
import app.ads.mediation.InterstitialController
import app.download.Logger2
import app.download.AdInitializer
import app.mediation3.AdBridge
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.compliance.InMobiPrivacyCompliance
import com.inmobi.sdk.InMobiSdk
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.json.JSONObject

class InMobiAdapter : DalvaVelBridge {
    /**
     * A price stays 0.0 until it is set elsewhere and returns to 0.0 after destroy, and in test
     * mode a 0.0 price makes isLoaded report false.
     */
    var interstitialPrice = 0.0
    /**
     * Volatile so that isLoaded and the show methods see the latest reference, whichever thread
     * wrote it.
     */
    @Volatile
    var rewardedAd: InMobiInterstitial? = null
    @Volatile
    var interstitialAd: InMobiInterstitial? = null
    var interstitialListener: InMobiPostBidInterstitialListener? = null
    var rewardedPrice = 0.0
    var rewardedListener: InMobiPostBidRewardedListener? = null

    @JvmField
    var requestId = 0

    override fun getRequestId(): Int = requestId
    
    companion object {
        /**
         * Creates InterstitialController(0) if none exists, then stores its isReady value as
         * partner_gdpr_consent_available and sets InMobi's do-not-sell flag to the opposite value.
         * If put throws JSONException, the error is logged, do-not-sell is left unchanged, and the
         * object is returned without that key.
         */
        fun buildConsentJson(): JSONObject {
            val JsonConsent = JSONObject()
            try {
                // Consent is the flag the consent flow sets on the InterstitialController.
                if (InterstitialController.instance == null) {
                    InterstitialController.instance = InterstitialController(0)
                }
                val s = InterstitialController.instance!!.isReady
                JsonConsent.put("partner_gdpr_consent_available", s)
                InMobiPrivacyCompliance.setDoNotSell(!s)
            } catch (e: JSONException) {
                Logger2.debug("DalvaVel:", "external inmobi: failed to create consent JSON object: $e")
            }
            return JsonConsent
        }
    }

    /**
     * Shows the rewarded ad. It returns false without showing if the SDK is not initialized. Any
     * exception, including a null rewardedAd in test mode, is logged and yields false.
     */
    override fun isReady(networkPlacementId: String): Boolean {
        try {
            if (!InMobiSdk.isSDKInitialized()) {
                Logger2.debug("DalvaVel:", "Inmobi: rewarded: show: SDK not initialized, returning")
                return false
            }
            Logger2.debug("DalvaVel:", "Inmobi: rewarded: show: sending show call.")
            val completed = Ref.BooleanRef()
            // Test mode skips the SDK show: it reports a display to logger with a fixed
            // AdMetaInfo, launches inMobiRewardDelay on the main dispatcher, and returns true at
            // once.
            if (AdSdk.instance().isTestMode()) {
                val ad = rewardedAd!!
                logger!!.onAdDisplayed(ad, AdMetaInfo("creativeID", null))
                CoroutineScope(Dispatchers.Main).launch { inMobiRewardDelay(ad) }
                return true
            } else {
                // runBlocking holds this thread until showAd resumes. completed stays false when
                // no activity is available, because showAd then resumes without posting
                // ShowAdTask.
                runBlocking { showAd(completed) }
                return completed.element
            }
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
            return false
        }
    }

    /**
     * Interstitial counterpart of isReady, with the same SDK check and test-mode path but using
     * interstitialAd, reporter and inMobiDismissDelay.
     */
    override fun canShow(networkPlacementId: String): Boolean {
        try {

            if (!InMobiSdk.isSDKInitialized()) {
                Logger2.debug("DalvaVel:", "Inmobi: interstitial: show: SDK not initialized, returning")
                return false
            }
            Logger2.debug("DalvaVel:", "Inmobi: interstitial: show: sending show call.")
            val completed = Ref.BooleanRef()

            if (AdSdk.instance().isTestMode()) {
                val ad = interstitialAd!!
                reporter!!.onAdDisplayed(ad, AdMetaInfo("creativeID", null))
                CoroutineScope(Dispatchers.Main).launch { inMobiDismissDelay(ad) }
                return true
            } else {
                runBlocking { showAd(this@InMobiAdapter, completed) }
                return completed.element
            }
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
            return false
        }
    }

    /**
     * In test mode an ad counts as loaded when its reference is set and its price is non-zero;
     * otherwise the SDK's own isReady decides. Types other than 1 and 3, and any exception, give
     * false.
     */
    override fun isLoaded(adType: Int): Boolean {
        var loaded = false
        try {
            if (AdSdk.instance().isTestMode()) {
                if (adType == 1) {
                    if (interstitialAd != null && interstitialPrice != 0.0) {
                        loaded = true
                    }
                    return loaded
                } else if (adType == 3) {
                    if (rewardedAd != null && rewardedPrice != 0.0) {
                        loaded = true
                    }
                    return loaded
                } else {
                    return false
                }
            } else if (adType == 1) {
                return interstitialAd != null && interstitialAd!!.isReady
            } else {
                if (adType == 3) {
                    if (rewardedAd != null && rewardedAd!!.isReady) {
                        loaded = true
                    }
                    return loaded
                } else {
                    return false
                }
            }
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
            return false
        }
    }

    /**
     * Returns the stored price for type 1 or 3 and 0.0 for any other type.
     */
    override fun getPrice(adType: Int): Double {
        return if (adType != 1) {
            if (adType != 3) {
                0.0
            } else {
                rewardedPrice
            }
        } else {
            interstitialPrice
        }
    }

    /**
     * Only logs the loss notice and stores nothing, so getPrice and the ads are unaffected.
     */
    override fun setPrice(winnerNetwork: String, adType: Int, price: Double) {
        Logger2.debug("DalvaVel:", "Inmobi: sending loss notification for adType: " + adType + " winnerNetwork: " + winnerNetwork)
    }

    /**
     * Loads a rewarded ad. True means the load call returned without throwing, not that an ad is
     * ready; isLoaded answers that.
     */
    override fun load(networkPlacementId: String, floorPrice: Double, requestId: Int, networkCallbacks: AdBridge): Boolean {
        try {
            if (!InMobiSdk.isSDKInitialized()) {
                Logger2.debug("DalvaVel:", "Inmobi: rewarded: load: SDK not initialized, returning")
                return false
            }
            Logger2.debug("DalvaVel:", "Inmobi: rewarded: load: sending load call. with request floor $floorPrice")
            this.requestId = requestId
            InMobiSdk.setPartnerGDPRConsent(buildConsentJson())
            val map = HashMap<String, String>()
            // The floor is scaled by 1000 before formatting, so a floor of 0.5 is sent as the
            // formatted 500.
            map.put("floor_price", AdInitializer.formatDouble(floorPrice * 1000))
            map.put("auction_type", "2")
            runBlocking { loadRewarded(this@InMobiAdapter, networkPlacementId, networkCallbacks, map) }
            return true
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
            return false
        }
    }

    /**
     * Returns true once init has been requested or the SDK was already up; only an exception gives
     * false.
     */
    override fun initialize(networkCallbacks: AdBridge): Boolean {
        try {
            if (InMobiSdk.isSDKInitialized()) {
                Logger2.debug("DalvaVel:", "Inmobi: already initialized")
                // When the SDK is already initialized, the callbacks are told at once through
                // markAdPreparing instead of through an init listener.
                networkCallbacks.markAdPreparing("im")
            } else {
                Logger2.debug("DalvaVel:", "Inmobi: initializing now")
                // networkCallbacks go to DalvaVelInitListener. True here means init was started,
                // not finished.
                InMobiSdk.init(ActivityHolder.instance().activity, "YOUR_INMOBI_ACCOUNT_ID", buildConsentJson(), DalvaVelInitListener(networkCallbacks))
            }
            return true
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
            return false
        }
    }

    /**
     * Interstitial counterpart of load, with the same checks, consent refresh and floor
     * parameters, handing off to loadInterstitial.
     */
    override fun loadWithBid(networkPlacementId: String, floorPrice: Double, requestId: Int, networkCallbacks: AdBridge): Boolean {
        try {
            if (!InMobiSdk.isSDKInitialized()) {
                Logger2.debug("DalvaVel:", "Inmobi: interstitial: load: SDK not initialized, returning")
                return false
            }
            Logger2.debug("DalvaVel:", "Inmobi: interstitial: load: sending load call.")
            this.requestId = requestId
            InMobiSdk.setPartnerGDPRConsent(buildConsentJson())
            val map = HashMap<String, String>()
            map.put("floor_price", AdInitializer.formatDouble(floorPrice * 1000))
            map.put("auction_type", "2")
            runBlocking { loadInterstitial(this@InMobiAdapter, networkPlacementId, networkCallbacks, map) }
            return true
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
            return false
        }
    }

    /**
     * Clears only the given type's ad, listener and price. Any other type changes nothing but
     * still resets requestId to -1.
     */
    override fun destroy(adType: Int) {
        try {
            if (adType != 1) {
                if (adType == 3) {
                    Logger2.debug("DalvaVel:", "Inmobi: rewarded: Destroying Ad.")
                    if (rewardedListener != null) {
                        // Nulling pbNetworkCallbacks first means the old listener no longer holds
                        // the callbacks, even if something else still references it.
                        rewardedListener!!.pbNetworkCallbacks = null
                    }
                    rewardedListener = null
                    rewardedAd = null
                    rewardedPrice = 0.0
                }
            } else {
                Logger2.debug("DalvaVel:", "Inmobi: interstitial: Destroying Ad.")
                if (interstitialListener != null) {
                    interstitialListener!!.pbNetworkCallbacks = null
                }
                interstitialListener = null
                interstitialAd = null
                interstitialPrice = 0.0
            }
            requestId = -1
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
    }
}
