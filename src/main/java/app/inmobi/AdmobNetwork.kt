/*
 * Adapts the Google Mobile Ads interstitial and rewarded formats to the DalvaVelBridge mediation
 * interface. Each entry point first makes sure the shared AdmobAds.instance exists and fails
 * unless it is initialized. The SDK work itself goes to AdLoadTask, AdShowRunnable or
 * AdCleanupRunnable, posted on the current activity's UI thread, so a true result only means the
 * work was queued. The loaded ads, revenues, cached display callback and requestId are fields of
 * this object that those runnables and callbacks share. A load returns false until initialization
 * has completed, and a show returns false until the matching ad field is set, so the working order
 * is initialize, load, show, destroy.
 */
package app.inmobi

import app.ads3.AdLocks
import app.ads3.AdmobAds
import app.download.Logger2
import app.mediation3.AdBridge
import sdk.AdSdk
import ads.mediation2.ActivityHolder
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd

class AdmobNetwork : DalvaVelBridge {

    /**
     * Non-null means a loaded interstitial; canShow and isLoaded(1) test only this field.
     */
    @JvmField
    var interstitialAd: InterstitialAd? = null
    /**
     * Non-null means a loaded rewarded ad; isReady and isLoaded(3) test only this field.
     */
    @JvmField
    var rewardedAd: RewardedAd? = null
    /**
     * Revenue per format as returned by getPrice; destroy zeroes the one for the destroyed type.
     */
    var interstitialRevenue: Double = 0.0
    var rewardedRevenue: Double = 0.0
    var interstitialState: InterstitialLoadCallback? = null
    var rewardedState: RewardedLoadCallback? = null
    /**
     * A single cached display callback shared by both formats; getDisplayCallbacks reuses it only
     * while displayCallbacksKey matches, and every destroy call sets it to null.
     */
    var displayCallbacks: FullScreenCallback? = null
    var pendingCallbacks: PaidEventListener? = null
    private var displayCallbacksKey: String? = null
    /**
     * Cleared by isReady just before a rewarded show is posted.
     */
    @JvmField
    var rewardedPending = false
    /**
     * One id for both formats: each load or loadWithBid overwrites it before posting, so a
     * rewarded load replaces the id of a pending interstitial; destroy sets it to -1.
     */
    @JvmField
    var requestId: Int = 0

    override fun getRequestId(): Int = requestId

    /**
     * Returns true once initialization has started or was already done. The outcome of a fresh
     * start goes to DalvaVelInitListener, not to this return value. false only on an exception.
     */
    override fun initialize(networkCallbacks: AdBridge): Boolean {
        try {
            if (AdmobAds.instance == null) {
                AdmobAds.instance = AdLocks()
            }
            // When already initialized, the bridge is notified with "am" and the SDK is not
            // started again.
            if (AdmobAds.instance!!.initialized) {
                Logger2.debug("DalvaVel:", "PbAdmob: initialize: already initialized")
                networkCallbacks.markAdPreparing("am")
                return true
            }

            // Stored on AdLocks before the initialize call below, so it is already set if that
            // call reads it.
            val admobCfg = AdSdk.getInstance().getConfig()
            AdLocks.adConfig = admobCfg
            Logger2.debug("DalvaVel:", "PbAdmob: initialize: initializing now")

            if (AdmobAds.instance == null) {
                AdmobAds.instance = AdLocks()
            }

            AdmobAds.instance!!.initialize(
                DalvaVelInitListener(networkCallbacks)
            )
            return true
        } catch (exp: Exception) {
            Logger2.errorWithException("DalvaVel:", "Exception occurred", exp)
        }
        return false
    }

    /**
     * Starts an interstitial load. The first try only checks SDK state; the second posts
     * AdLoadTask with type code 1 on the UI thread. Returns false when the SDK is not initialized,
     * when there is no current activity, or when posting throws, and in the last case the
     * interstitial is also torn down.
     */
    override fun loadWithBid(
        networkPlacementId: String,
        floorPrice: Double,
        requestId: Int,
        networkCallbacks: AdBridge
    ): Boolean {
        try {
            Logger2.debug(
                "DalvaVel:",
                "PbAdmob: interstitial: load: starting with placementId: $networkPlacementId, floor: " +
                        "$floorPrice, requestId: $requestId"
            )

            if (AdmobAds.instance == null) {
                AdmobAds.instance = AdLocks()
            }

            if (!AdmobAds.instance!!.initialized) {
                Logger2.debug(
                    "DalvaVel:",
                    "PbAdmob: interstitial: load: SDK not initialized, returning"
                )
                return false
            }
        } catch (exp: Exception) {
            Logger2.errorWithException("DalvaVel:", "Exception occurred", exp)
            return false
        }

        try {
            val activity = ActivityHolder.getInstance().activity
                ?: return false

            // Stored before posting so the task and the ad callbacks can read it from this object.
            this.requestId = requestId
            activity.runOnUiThread(
                AdLoadTask(
                    floorPrice,
                    networkPlacementId,
                    this,
                    activity,
                    networkCallbacks,
                    1
                )
            )

            return true

        } catch (exp: Exception) {
            try {
                destroyInterstitialAd()
                Logger2.errorWithException("DalvaVel:", "Exception occurred", exp)
            } catch (exp1: Exception) {
                Logger2.errorWithException("DalvaVel:", "Exception occurred", exp1)
            }
        }
        return false
    }

    /**
     * Rewarded counterpart of loadWithBid, passing type code 0 to AdLoadTask and calling
     * destroyRewardedAd when posting fails.
     */
    override fun load(
        networkPlacementId: String,
        floorPrice: Double,
        requestId: Int,
        networkCallbacks: AdBridge
    ): Boolean {
        try {
            Logger2.debug(
                "DalvaVel:",
                "PbAdmob: rewarded: load: starting with placementId: $networkPlacementId, floor: " +
                        "$floorPrice, requestId: $requestId"
            )

            if (AdmobAds.instance == null) {
                AdmobAds.instance = AdLocks()
            }

            if (!AdmobAds.instance!!.initialized) {
                return false
            }
        } catch (exp: Exception) {
            Logger2.errorWithException("DalvaVel:", "Exception occurred", exp)
            return false
        }

        try {
            val activity = ActivityHolder.getInstance().activity
                ?: return false

            this.requestId = requestId
            activity.runOnUiThread(
                AdLoadTask(
                    floorPrice,
                    networkPlacementId,
                    this,
                    activity,
                    networkCallbacks,
                    0
                )
            )

            return true

        } catch (exp: Exception) {
            try {
                destroyRewardedAd()
                Logger2.errorWithException("DalvaVel:", "Exception occurred", exp)
            } catch (exp1: Exception) {
                Logger2.errorWithException("DalvaVel:", "Exception occurred", exp1)
            }
        }
        return false
    }

    /**
     * Posts a rewarded show rather than only checking readiness. It needs an initialized SDK, a
     * loaded rewardedAd and an activity, and true means the AdShowRunnable with code 0 was queued.
     */
    override fun isReady(networkPlacementId: String): Boolean {

        try {
            Logger2.debug(
                "DalvaVel:",
                "PbAdmob: rewarded: show: starting with placementId: $networkPlacementId"
            )
            if (AdmobAds.instance == null) {
                AdmobAds.instance = AdLocks()
            }
            if (!AdmobAds.instance!!.initialized) {
                return false
            }

            if (rewardedAd == null) {
                Logger2.debug(
                    "DalvaVel:",
                    "PbAdmob: rewarded: show: rewardedAd is null, returning"
                )
                return false
            }

            val activity = ActivityHolder.getInstance().activity
                ?: return false

            rewardedPending = false

            activity.runOnUiThread(
                AdShowRunnable(
                    this,
                    activity,
                    0
                )

            )
            return true
        } catch (exp: Exception) {
            Logger2.errorWithException("DalvaVel:", "Exception occurred", exp)
        }
        return false
    }

    /**
     * Posts an interstitial show with AdShowRunnable code 1 when the SDK is initialized,
     * interstitialAd is set and an activity exists; true only means it was queued.
     */
    override fun canShow(networkPlacementId: String): Boolean {
        try {
            Logger2.debug(
                "DalvaVel:",
                "PbAdmob: interstitial: show: starting with placementId: $networkPlacementId"
            )
            if (AdmobAds.instance == null) {
                AdmobAds.instance = AdLocks()
            }
            if (!AdmobAds.instance!!.initialized) {
                return false
            }

            if (interstitialAd == null) {
                return false
            }

            val activity = ActivityHolder.getInstance().activity
                ?: return false

            activity.runOnUiThread(
                AdShowRunnable(
                    this,
                    activity,
                    1
                )

            )

            return true
        } catch (exp: Exception) {
            Logger2.errorWithException("DalvaVel:", "Exception occurred", exp)
        }
        return false
    }

    /**
     * Only codes 1 (interstitial) and 3 (rewarded) free an ad and zero its state and revenue. Any
     * other code skips that part but still runs the shared reset below.
     */
    override fun destroy(adType: Int) {
        try {
            Logger2.debug(
                "DalvaVel:",
                "PbAdmob: destroy: called for adType: $adType"
            )

            when (adType) {
                // interstitial
                1 -> {
                    Logger2.debug(
                        "DalvaVel:",
                        "PbAdmob: destroy: destroying interstitial ad"
                    )
                    // The ad is released later on the UI thread, while the state and revenue below
                    // are cleared at once.
                    destroyInterstitialAd()
                    interstitialState = null
                    interstitialRevenue = 0.0
                }

                // rewarded
                3 -> {
                    Logger2.debug("DalvaVel:", "PbAdmob: destroy: destroying rewarded ad")
                    destroyRewardedAd()
                    rewardedState = null
                    rewardedRevenue = 0.0
                }
            }

            // Cleared on every call, so the next getDisplayCallbacks builds a new callback even
            // for the same key, because its cache check needs a non-null value.
            displayCallbacks = null
            requestId = -1
        } catch (exception: Exception) {
            Logger2.errorWithException("DalvaVel:", "Exception occurred", exception)
        }
    }

    /**
     * Normally posts AdCleanupRunnable with code 1. With no current activity nothing is posted and
     * the ad stays set; the ad is cleared inline only if posting throws.
     */
    fun destroyInterstitialAd() {
        Logger2.debug("DalvaVel:", "admob: interstitial: destroyInterstitialAd")
        try {
            ActivityHolder.getInstance().activity?.runOnUiThread(
                AdCleanupRunnable(
                    this,
                    1
                )
            )
        } catch (exp: Exception) {
            Logger2.errorWithException("DalvaVel:", "Exception occurred", exp)

            try {
                // Detaches the callback and paid listener before the reference is dropped, so
                // later SDK events no longer reach them.
                interstitialAd?.apply {
                    fullScreenContentCallback = null
                    setOnPaidEventListener(null)
                }
                interstitialAd = null
            } catch (criticalException: Exception) {
                Logger2.error(
                    "DalvaVel:",
                    "admob: interstitial: Critical cleanup error: ${criticalException.message}"
                )
            }
        }
    }

    /**
     * Same flow as destroyInterstitialAd, applied to rewardedAd with cleanup code 0.
     */
    fun destroyRewardedAd() {
        Logger2.debug("DalvaVel:", "admob: rewarded: destroyRewardedAd")
        try {
            ActivityHolder.getInstance().activity?.runOnUiThread(
                AdCleanupRunnable(
                    this,
                    0
                )
            )
        } catch (exp: Exception) {
            Logger2.errorWithException("DalvaVel:", "Exception occurred", exp)

            try {
                rewardedAd?.apply {
                    fullScreenContentCallback = null
                    setOnPaidEventListener(null)
                }
                rewardedAd = null
            } catch (criticalException: Exception) {
                Logger2.error(
                    "DalvaVel:",
                    "admob: rewarded: Critical cleanup error: ${criticalException.message}"
                )
            }
        }
    }

    /**
     * Uses the same codes as destroy (1 and 3), not the 1 and 0 given to the runnables, and
     * reports only whether the ad field is set.
     */
    override fun isLoaded(adType: Int): Boolean {
        return try {
            when (adType) {
                // interstitial
                1 -> {
                    interstitialAd != null
                }

                // rewarded
                3 -> {
                    rewardedAd != null
                }

                else -> {
                    Logger2.debug("DalvaVel:", "PbAdmob: isAdLoaded: unknown adType: $adType")
                    false
                }
            }
        } catch (exp: Exception) {
            Logger2.errorWithException("DalvaVel:", "Exception occurred", exp)
            false
        }
    }

    /**
     * Returns the stored revenue without recomputing it: 0.0 after destroy of that type, and 0.0
     * with an error log for unknown codes.
     */
    override fun getPrice(adType: Int): Double {
        return when (adType) {
            // interstitial
            1 -> {
                Logger2.debug("DalvaVel:", "PbAdmob: getRevenue: interstitial: $interstitialRevenue")
                interstitialRevenue
            }
            // rewarded
            3 -> {
                Logger2.debug("DalvaVel:", "PbAdmob: getRevenue: rewarded: $rewardedRevenue")
                rewardedRevenue
            }
            else -> {
                Logger2.error("DalvaVel:", "PbAdmob: getRevenue: unknown adType: $adType")
                0.0
            }
        }
    }

    /**
     * Only logs. Nothing is stored or sent, so the arguments have no effect on this network's
     * state.
     */
    override fun setPrice(winnerNetwork: String, adType: Int, revenue: Double) {
        Logger2.debug("DalvaVel:", "PbAdmob: sendLossNotif: adType: $adType, winnerNetwork: $winnerNetwork, revenue: $revenue (Loss notification not available for Admob)")
    }


    companion object {
        /**
         * Returns one FullScreenCallback per adType and placement pair and records it on the given
         * AdmobNetwork as its cache.
         */
        fun getDisplayCallbacks(
            adType: Int,
            admobNetwork: AdmobNetwork,
            networkCallbacks: AdBridge,
            networkPlacementId: String
        ): FullScreenContentCallback {
            // Any code other than 1 is labelled rewarded in the log.
            val adTypeStr = if (adType == 1) "interstitial" else "rewarded"
            Logger2.debug(
                "DalvaVel:",
                "PbAdmob: $adTypeStr: getDisplayCallbacks: creating display callbacks for " +
                        "placement: $networkPlacementId"
            )

            // Cached callbacks are reused only for the same adType and placement until destroy
            // clears them.
            val key = "$adType:$networkPlacementId"
            // Example: adType 1 with placement "p1" gives key "1:p1". A later call with 3 and "p1"
            // gives "3:p1", misses the cache and replaces it, so the interstitial's callback is no
            // longer cached.
            val cached = admobNetwork.displayCallbacks
            // A hit returns the earlier callback together with the networkCallbacks it was built
            // with, ignoring the bridge passed in this call.
            if (cached != null && admobNetwork.displayCallbacksKey == key) {
                return cached
            }
            return FullScreenCallback(adType, admobNetwork, networkCallbacks, networkPlacementId).also {
                    admobNetwork.displayCallbacks = it
                    admobNetwork.displayCallbacksKey = key
                }

        }
    }
}
