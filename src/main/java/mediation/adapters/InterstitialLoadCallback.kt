/*
 * Receives the result of an AdMob interstitial load and routes it by type to one of five targets:
 * 0 an AdMobMediationAdapter, 1 an InterstitialHolder, and 2, 3 or any other value the
 * interstitial holders of networks A, B and C. The target is cast with as, so a type that does not
 * match its target throws. On success every branch stores the ad and attaches a full-screen
 * callback before its listener is told. On failure the error is forwarded, with type 0 formatting
 * it and type 1 first destroying the holder.
 */
package mediation.adapters

import ads.ListenerAdapter
import ads.admob.events.AdCallbackRouter
import ads.admob.events.InterstitialHolder
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import errors.ErrorReporter
import app.ads3.AdmobAds as AdLoadListener
import app.download.Logger2 as Logger
import app.ad.AdSourceInfo as AdData
import networka.InterstitialHolderA
import networkb.InterstitialHolderB
import networkc.InterstitialHolderC
import placement.PlacementInfo

class InterstitialLoadCallback(
    val target: Any,
    val type: Int
) : InterstitialAdLoadCallback() {

    /**
     * Always uses type 0, so the target is an AdMobMediationAdapter. placementInfo is not kept.
     */
    constructor(adapter: AdMobMediationAdapter, placementInfo: PlacementInfo) : this(adapter, 0)

    override fun onAdFailedToLoad(error: LoadAdError) {
        when (type) {
            0 -> {
                val self = target as AdMobMediationAdapter
                // Nothing is reported after load() has nulled the adapter's interstitial listener.
                // The load time sent is whatever the last successful load stamped, or 0 if there
                // was none.
                if (self.interstitialListener != null) {
                    self.interstitialListener?.onInterstitialLoadFailed(
                        self.loadTime, self.placementId, AdMobMediationAdapter.formatLoadError(self, error), self.adType
                    )
                }
            }
            1 -> {
                val holder = target as InterstitialHolder
                Logger.debug("MultiMediation:", "admob: interstitial: onAdFailedToLoad: ${holder.adUnitName} error: ${error.message}")
                // The holder is destroyed before the reporter's target is told, and that target
                // must be an AdLoadListener.
                holder.destroy()
                val message = error.message
                val controller = holder.reporter
                (controller.target as AdLoadListener).onAdLoadFailed(holder.adUnitName, message)
            }

            2 -> {
                val self = target as InterstitialHolderA
                // Types 2 to 4 call the base callback first, then pass the listener the numeric
                // code and the error's full string form.
                super.onAdFailedToLoad(error)
                self.listener.onAdFailedToLoad(error.code, error.toString())
            }

            3 -> {
                val self = target as InterstitialHolderB
                super.onAdFailedToLoad(error)
                self.listener.onAdFailedToLoad(error.code, error.toString())
            }

            else -> {
                val self = target as InterstitialHolderC
                super.onAdFailedToLoad(error)
                self.listener.onAdFailedToLoad(error.code, error.toString())
            }
        }
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        when (type) {
            0 -> {
                try {
                    val self = target as AdMobMediationAdapter
                    // The load time is stamped before the listener reads it. The 0 given to
                    // AdFullScreenCallback marks the interstitial format, where the rewarded
                    // callback passes 1. Exceptions are reported, not thrown back to the SDK.
                    self.markInterstitialLoaded()
                    self.interstitialAd = ad
                    ad.fullScreenContentCallback = AdFullScreenCallback(self, "", 0)
                    self.interstitialListener?.onInterstitialLoaded(self.adType, self.loadTime, self.placementId)
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                }
            }

            1 -> {
                Logger.debug("MultiMediation:", "admob: interstitial: onAdLoaded")
                val holder = target as InterstitialHolder
                holder.interstitialAd = ad
                holder.ready = true
                val loadedAd = holder.interstitialAd
                if (loadedAd != null) {
                    // The router is made once per holder with kind 0 and reused by later loads.
                    if (holder.metricsListener == null) {
                        holder.metricsListener = AdCallbackRouter(holder, 0)
                    }
                    loadedAd.fullScreenContentCallback = holder.metricsListener
                }
                val response = holder.interstitialAd?.responseInfo
                // Without response info an empty AdData is reported; with it, source name and
                // instance id can still be null when no loaded adapter response exists.
                val data = if (response != null) AdData(
                    response.loadedAdapterResponseInfo?.adSourceName,
                    response.responseId,
                    response.loadedAdapterResponseInfo?.adSourceInstanceId
                ) else AdData()
                val paidAd = holder.interstitialAd
                if (paidAd != null) {
                    // The paid-event listener is created lazily and cached in loadLogger, so
                    // every load shares one instance.
                    paidAd.onPaidEventListener = holder.loadLogger ?: ListenerAdapter(holder, 18).also { holder.loadLogger = it }
                }
                val reporter = holder.reporter
                Logger.debug("MultiMediation:", "admobInterController: interstitial: onAdLoaded")
                (reporter.target as AdLoadListener).onAdLoaded(holder.adUnitName, data)
                // A garbage collection is requested after every type-1 load, once the listener has
                // been told.
                System.gc()
            }

            2 -> {
                val self = target as InterstitialHolderA
                // The ad is placed in adSlot before the listener is told of the load, so code in
                // its onAdLoaded can read the ad from there.
                super.onAdLoaded(ad)
                ad.fullScreenContentCallback = self.contentCallback
                self.adSlot.interstitialAd = ad
                self.listener.onAdLoaded()
                self.entryStore?.putAdEntry()
            }

            3 -> {
                val self = target as InterstitialHolderB
                super.onAdLoaded(ad)
                ad.fullScreenContentCallback = self.contentCallback
                self.adSlot.interstitialAd = ad
                self.listener.onAdLoaded()
                self.entryStore?.putAdEntry()
            }

            else -> {
                val self = target as InterstitialHolderC
                super.onAdLoaded(ad)
                ad.fullScreenContentCallback = self.contentCallback
                self.adSlot.interstitialAd = ad
                self.listener.onAdLoaded()
                self.entryStore?.putAdEntry()
            }
        }
    }
}
