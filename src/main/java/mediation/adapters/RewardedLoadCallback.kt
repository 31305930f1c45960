/*
 * Handles rewarded loads the way InterstitialLoadCallback handles interstitials: type 0 targets an
 * AdMobMediationAdapter, 1 a RewardedAdHolder, and 2, 3 or any other value the rewarded holders of
 * networks A, B and C, each reached with an unchecked as cast. A load stores the ad and attaches
 * its full-screen callback before the listener hears of it. A failure forwards the error, and type
 * 1 destroys the holder's ad first.
 */
package mediation.adapters

import ads.admob.events.AdCallbackRouter
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import app.ads3.AdmobAds as AdLoadListener
import app.download.Logger2 as Logger
import app.ad.AdSourceInfo as AdData
import networka.RewardedHolderA
import networkb.RewardedHolderB
import networkc.RewardedHolderC
import placement.PlacementInfo
import ads.rewarded2.RewardedAdHolder
import ads.rewarded2.RewardedEventListener

class RewardedLoadCallback(
    val target: Any,
    val type: Int
) : RewardedAdLoadCallback() {

    /**
     * Always uses type 0, so the target must be an AdMobMediationAdapter. placementInfo is not stored.
     */
    constructor(adapter: AdMobMediationAdapter, placementInfo: PlacementInfo) : this(adapter, 0)

    override fun onAdFailedToLoad(error: LoadAdError) {
        when (type) {
            0 -> {
                val self = target as AdMobMediationAdapter
                // Silent once show() has nulled the rewarded listener; the message comes from
                // formatLoadError, such as "NO_FILL (3: No fill)".
                if (self.rewardedListener != null) {
                    self.rewardedListener?.onRewardedLoadFailed(
                        self.loadTime, self.placementId, AdMobMediationAdapter.formatLoadError(self, error), self.adType
                    )
                }
            }
            1 -> {
                val holder = target as RewardedAdHolder
                Logger.debug("MultiMediation:", "admob: rewarded: onAdFailedToLoad: ${holder.adUnitName} error: ${error.message}")
                // The ad is destroyed before the manager's target, which must be an
                // AdLoadListener, is told of the failure.
                holder.destroyRewardedAd()
                val message = error.message
                val manager = holder.adManager
                (manager.target as AdLoadListener).onAdLoadFailed(holder.adUnitName, message)
            }

            2 -> {
                val self = target as RewardedHolderA
                // The base callback runs before the listener gets the numeric code and the error's
                // string form.
                super.onAdFailedToLoad(error)
                self.listener.onAdFailedToLoad(error.code, error.toString())
            }

            3 -> {
                val self = target as RewardedHolderB
                super.onAdFailedToLoad(error)
                self.listener.onAdFailedToLoad(error.code, error.toString())
            }

            else -> {
                val self = target as RewardedHolderC
                super.onAdFailedToLoad(error)
                self.listener.onAdFailedToLoad(error.code, error.toString())
            }
        }
    }

    override fun onAdLoaded(ad: RewardedAd) {
        when (type) {
            0 -> {
                val self = target as AdMobMediationAdapter
                // Stamps loadTime, the same field an interstitial load sets, so the listener gets
                // this load's time while expiryTime keeps its old value. Kind 1 in
                // AdFullScreenCallback marks the rewarded format.
                self.markInterstitialLoaded()
                self.rewardedAd = ad
                ad.fullScreenContentCallback = AdFullScreenCallback(self, "", 1)
                self.rewardedListener?.onRewardedLoaded(self.adType, self.loadTime, self.placementId)
            }

            1 -> {
                Logger.debug("MultiMediation:", "admob: rewarded: onAdLoaded")
                val holder = target as RewardedAdHolder
                holder.rewardedAd = ad
                holder.loaded = true
                val loadedAd = holder.rewardedAd
                if (loadedAd != null) {
                    // The kind-2 router is made once per holder and reused on later loads.
                    if (holder.impressionTracker == null) {
                        holder.impressionTracker = AdCallbackRouter(holder, 2)
                    }
                    loadedAd.fullScreenContentCallback = holder.impressionTracker
                }
                val response = holder.rewardedAd?.responseInfo
                // Falls back to an empty AdData when the ad carries no response info.
                val data = if (response != null) AdData(
                    response.loadedAdapterResponseInfo?.adSourceName,
                    response.responseId,
                    response.loadedAdapterResponseInfo?.adSourceInstanceId
                ) else AdData()
                val paidAd = holder.rewardedAd
                if (paidAd != null) {
                    // The paid-event listener is created on first load and cached in
                    // eventListener, so later loads share it.
                    paidAd.onPaidEventListener = holder.eventListener ?: RewardedEventListener(holder).also { holder.eventListener = it }
                }
                val manager = holder.adManager
                Logger.debug("MultiMediation:", "admobRewardedController: rewarded: onAdLoaded")
                (manager.target as AdLoadListener).onAdLoaded(holder.adUnitName, data)
                // A garbage collection is requested after every type-1 load, once the manager's
                // target has been told.
                System.gc()
            }

            2 -> {
                val self = target as RewardedHolderA
                // The ad reaches adSlot before the listener is notified, so it can read the ad
                // from adSlot.
                super.onAdLoaded(ad)
                // The ad reaches adSlot before the listener is notified, the same order the
                // interstitial holders keep.
                ad.fullScreenContentCallback = self.contentCallback
                self.adSlot.rewardedAd = ad
                self.listener.onAdLoaded()
                self.entryStore?.putAdEntry()
            }

            3 -> {
                val self = target as RewardedHolderB
                super.onAdLoaded(ad)
                ad.fullScreenContentCallback = self.contentCallback
                self.adSlot.rewardedAd = ad
                self.listener.onAdLoaded()
                self.entryStore?.putAdEntry()
            }

            else -> {
                val self = target as RewardedHolderC
                super.onAdLoaded(ad)
                ad.fullScreenContentCallback = self.contentCallback
                self.adSlot.rewardedAd = ad
                self.listener.onAdLoaded()
                self.entryStore?.putAdEntry()
            }
        }
    }
}
