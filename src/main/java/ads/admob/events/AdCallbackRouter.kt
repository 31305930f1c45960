/*
 * Forwards the AdMob full-screen callbacks for one ad to the holder picked by kind, casting target
 * again on every call. Kinds 0 to 2 are AdMob holders. For them, close and failure tear down or
 * clear the ad, impression builds an AdSourceInfo from the ad's current response info, and each
 * event is reported to an AdEventDispatcher reached through the holder. Kinds 3 and up belong to
 * three networks: each callback first runs the base FullScreenContentCallback method, then calls
 * the matching event on the holder's own callback object, with no teardown here. Clicks for kinds
 * 3 and 4 stop at the base method.
 */
package ads.admob.events

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import app.ads3.AdmobAds as AdEventDispatcher
import errors.ErrorReporter as LogHelper
import app.ad.AdSourceInfo
import networka.InterstitialHolderA
import networka.RewardedHolderA
import networkb.InterstitialHolderB
import networkb.RewardedHolderB
import networkc.InterstitialHolderC
import networkc.RewardedHolderC
import interstitial.preload.PreloadInterstitialAd
import interstitial.preload.onAdDisplayFailed
import ads.rewarded2.RewardedAdHolder
import app.download.Logger2
import app.download.CoroutineLauncher as defaultScope

/**
 * kind fixes the concrete type of target: 0 InterstitialHolder, 1 PreloadInterstitialAd, 2
 * RewardedAdHolder, 3 InterstitialHolderA, 4 RewardedHolderA, 5 InterstitialHolderB, 6
 * RewardedHolderB, 7 InterstitialHolderC, any other value RewardedHolderC. A mismatched pair is
 * not caught at construction; it fails with ClassCastException on the first callback that casts.
 */
class AdCallbackRouter(val target: Any, val kind: Int) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        // On close, kinds 0 and 1 report through launchIo, with an error handler that only logs,
        // while kind 2 reports on the calling thread.
        when (kind) {
            0 -> {
                val holder = target as InterstitialHolder
                // Destroy runs off the calling thread, and a failure there is only logged, so the
                // SDK callback never throws from it. The dismiss then reaches the dispatcher, as for kinds 1 and 2.
                defaultScope.launchIo(
                    {
                        Logger2.debug("MultiMediation:", "admob: interstitial: onAdDismissedFullScreenContent  ")
                        // destroy runs inside the launchIo block here, and
                        // InterstitialHolder.destroy posts its own teardown to the UI thread, so
                        // the close can be reported before that teardown has run.
                        holder.destroy()
                        (holder.reporter.target as AdEventDispatcher).onAdClosed(holder.adUnitName)
                    },
                    { e ->
                        Logger2.debug(
                            "MultiMediation:",
                            "an error occur in onAdDismissedFullScreenContent(): $e"
                        )
                    }
                )
            }

            // Only the ad object is dropped for a preload interstitial; the PreloadInterstitialAd
            // itself is not destroyed here.
            1 -> {
                Logger2.debug(
                    "MultiMediation:",
                    "admob: preload-interstitial: onAdDismissedFullScreenContent"
                )
                val holder = target as PreloadInterstitialAd
                // Cleared synchronously, before launchIo, so the holder no longer holds the ad
                // even if the report later fails.
                holder.interstitialAd = null
                // The controller and name are copied into locals, so the launched block does not
                // read holder when it runs.
                val manager = holder.preloadInterstitialController
                val adUnitName = holder.adUnitName
                defaultScope.launchIo(
                    {
                        (manager.settings.target as AdEventDispatcher).onAdClosed(adUnitName)
                    },
                    { e ->
                        Logger2.debug(
                            "MultiMediation:",
                            "an error occur in onAdDismissedFullScreenContent(): $e"
                        )
                    }
                )
                // This only asks the runtime to collect. It is issued right after the launch, so
                // it can come before the close has been reported.
                System.gc()
            }

            2 -> {
                Logger2.debug("MultiMediation:", "admob: rewarded: onAdDismissedFullScreenContent")
                val holder = target as RewardedAdHolder
                // Destroyed synchronously before the dismiss is reported. holder.adManager and
                // adUnitName are read afterwards, so destroy has to leave them usable.
                holder.destroyRewardedAd()
                (holder.adManager.target as AdEventDispatcher).onAdClosed(holder.adUnitName)
            }

            // For network kinds the base method runs first, then the close goes to the holder's
            // callback. Nothing is destroyed or cleared here, unlike kinds 0 to 2.
            3 -> {
                super.onAdDismissedFullScreenContent()
                val holder = target as InterstitialHolderA
                holder.adCallBack.onAdClosed()
            }

            4 -> {
                super.onAdDismissedFullScreenContent()
                val holder = target as RewardedHolderA
                holder.adCallBack.onAdClosed()
            }

            5 -> {
                super.onAdDismissedFullScreenContent()
                val holder = target as InterstitialHolderB
                // Network B holders expose mediationCallBacks where networks A and C expose
                // adCallBack; the event names match.
                holder.mediationCallBacks.onAdClosed()
            }

            6 -> {
                super.onAdDismissedFullScreenContent()
                val holder = target as RewardedHolderB
                holder.mediationCallBacks.onAdClosed()
            }

            7 -> {
                super.onAdDismissedFullScreenContent()
                val holder = target as InterstitialHolderC
                holder.adCallBack.onAdClosed()
            }

            else -> {
                super.onAdDismissedFullScreenContent()
                val holder = target as RewardedHolderC
                holder.adCallBack.onAdClosed()
            }
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // Failure mirrors close and carries the error message. Kinds 0 and 2 tear down on the
        // calling thread before reporting, while kind 1 clears its ad and reports through
        // launchIo.
        when (kind) {
            0 -> {
                LogHelper.log(
                    "admob: interstitial: onAdFailedToShowFullScreenContent: ",
                    adError.message,
                    "MultiMediation:"
                )
                val holder = target as InterstitialHolder
                // Unlike on dismiss, destroy runs on the SDK's calling thread. reporter and
                // adUnitName are constructor vals of InterstitialHolder, so they stay readable
                // afterwards.
                holder.destroy()
                val message = adError.message
                (holder.reporter.target as AdEventDispatcher).onAdDisplayFailed(holder.adUnitName, message)
            }

            1 -> {
                LogHelper.log(
                    "admob: preload-interstitial: onAdFailedToShowFullScreenContent: ",
                    adError.message,
                    "MultiMediation:"
                )
                val holder = target as PreloadInterstitialAd
                // As on dismiss, the ad is cleared at once and only the report is deferred.
                holder.interstitialAd = null
                val message = adError.message
                val manager = holder.preloadInterstitialController
                val adUnitName = holder.adUnitName
                // The report goes through the onAdDisplayFailed extension on the controller, not
                // through settings.target as on dismiss; a throw there is only logged.
                defaultScope.launchIo(
                    { manager.onAdDisplayFailed(adUnitName, message) },
                    { e -> Logger2.debug("MultiMediation:", "an error occur in onAdFailedToShowFullScreenContent(): $e") }
                )
                System.gc()
            }

            2 -> {
                LogHelper.log(
                    "admob: rewarded: onAdFailedToShowFullScreenContent: ",
                    adError.message,
                    "MultiMediation:"
                )
                val holder = target as RewardedAdHolder
                holder.destroyRewardedAd()
                val message = adError.message
                (holder.adManager.target as AdEventDispatcher).onAdDisplayFailed(holder.adUnitName, message)
            }

            // Network kinds receive the numeric code and adError.toString(), not adError.message
            // as kinds 0 to 2 send.
            3 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                val holder = target as InterstitialHolderA
                holder.adCallBack.onAdFailedToShow(adError.code, adError.toString())
            }

            4 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                val holder = target as RewardedHolderA
                holder.adCallBack.onAdFailedToShow(adError.code, adError.toString())
            }

            5 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                val holder = target as InterstitialHolderB
                holder.mediationCallBacks.onAdFailedToShow(adError.code, adError.toString())
            }

            6 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                val holder = target as RewardedHolderB
                holder.mediationCallBacks.onAdFailedToShow(adError.code, adError.toString())
            }

            7 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                val holder = target as InterstitialHolderC
                holder.adCallBack.onAdFailedToShow(adError.code, adError.toString())
            }

            else -> {
                super.onAdFailedToShowFullScreenContent(adError)
                val holder = target as RewardedHolderC
                holder.adCallBack.onAdFailedToShow(adError.code, adError.toString())
            }
        }
    }

    /**
     * On show, only the network kinds forward an event, as onAdOpened; kinds 0 to 2 just log.
     */
    override fun onAdShowedFullScreenContent() {
        when (kind) {
            0 -> {
                Logger2.debug("MultiMediation:", "admob: interstitial: onAdShowedFullScreenContent")
                val holder = target as InterstitialHolder
                // The response details are read here but not reported on show.
                val responseInfo = holder.interstitialAd?.responseInfo
                if (responseInfo != null) {
                    responseInfo.loadedAdapterResponseInfo?.adSourceName
                    responseInfo.loadedAdapterResponseInfo?.adSourceInstanceId
                    responseInfo.responseId
                }
            }

            1 -> {
                Logger2.debug(
                    "MultiMediation:",
                    "admob: preload-interstitial: onAdShowedFullScreenContent"
                )
                // The lookups match kind 0. interstitialAd is already null here if a dismiss or
                // failure cleared it, and then the block is skipped.
                val holder = target as PreloadInterstitialAd
                val responseInfo = holder.interstitialAd?.responseInfo
                if (responseInfo != null) {
                    responseInfo.loadedAdapterResponseInfo?.adSourceName
                    responseInfo.loadedAdapterResponseInfo?.adSourceInstanceId
                    responseInfo.responseId
                }
                Logger2.debug(
                    "MultiMediation:",
                    "interstitial: preload: onAdOpened - adUnitName: " + holder.adUnitName
                )
            }

            2 -> {
                Logger2.debug("MultiMediation:", "admob: rewarded: onAdShowedFullScreenContent")
                val holder = target as RewardedAdHolder
                val responseInfo = holder.rewardedAd?.responseInfo
                if (responseInfo != null) {
                    responseInfo.loadedAdapterResponseInfo?.adSourceName
                    responseInfo.loadedAdapterResponseInfo?.adSourceInstanceId
                    responseInfo.responseId
                }
            }

            3 -> {
                super.onAdShowedFullScreenContent()
                val holder = target as InterstitialHolderA
                holder.adCallBack.onAdOpened()
            }

            4 -> {
                super.onAdShowedFullScreenContent()
                val holder = target as RewardedHolderA
                holder.adCallBack.onAdOpened()
            }

            5 -> {
                super.onAdShowedFullScreenContent()
                val holder = target as InterstitialHolderB
                holder.mediationCallBacks.onAdOpened()
            }

            6 -> {
                super.onAdShowedFullScreenContent()
                val holder = target as RewardedHolderB
                holder.mediationCallBacks.onAdOpened()
            }

            7 -> {
                super.onAdShowedFullScreenContent()
                val holder = target as InterstitialHolderC
                holder.adCallBack.onAdOpened()
            }

            else -> {
                super.onAdShowedFullScreenContent()
                val holder = target as RewardedHolderC
                holder.adCallBack.onAdOpened()
            }
        }
    }

    /**
     * For kinds 0 to 2, impression is the only event that carries ad source details. They are read
     * from the holder's ad object at callback time, not kept from the load.
     */
    override fun onAdImpression() {
        when (kind) {
            0 -> {
                Logger2.debug("MultiMediation:", "admob: interstitial: onAdImpression")
                val holder = target as InterstitialHolder
                val responseInfo = holder.interstitialAd?.responseInfo
                // Example: with response info but no loaded adapter info, AdSourceInfo gets a null
                // source name and instance id and keeps the response id. Missing response info, as
                // once interstitialAd has been cleared, yields the empty AdSourceInfo().
                val adData = if (responseInfo != null) {
                    val adSourceName = responseInfo.loadedAdapterResponseInfo?.adSourceName
                    val adSourceInstanceId = responseInfo.loadedAdapterResponseInfo?.adSourceInstanceId
                    AdSourceInfo(adSourceName, responseInfo.responseId, adSourceInstanceId)
                } else {
                    AdSourceInfo()
                }
                (holder.reporter.target as AdEventDispatcher).onAdImpression(holder.adUnitName, adData)
            }

            1 -> {
                Logger2.debug("MultiMediation:", "admob: preload-interstitial: onAdImpression")
                val holder = target as PreloadInterstitialAd
                // This reads the field that dismiss and failure set to null, so the order in which
                // the SDK calls back decides whether source details are sent.
                val responseInfo = holder.interstitialAd?.responseInfo
                val adData = if (responseInfo != null) {
                    val adSourceName = responseInfo.loadedAdapterResponseInfo?.adSourceName
                    val adSourceInstanceId = responseInfo.loadedAdapterResponseInfo?.adSourceInstanceId
                    AdSourceInfo(adSourceName, responseInfo.responseId, adSourceInstanceId)
                } else {
                    AdSourceInfo()
                }
                val adUnitName = holder.adUnitName
                Logger2.debug(
                    "MultiMediation:",
                    "interstitial: preload: onAdImpression - adUnitName: " + adUnitName
                )
                (holder.preloadInterstitialController.settings.target as AdEventDispatcher).onAdImpression(adUnitName, adData)
            }

            2 -> {
                Logger2.debug("MultiMediation:", "admob: rewarded: onAdImpression")
                val holder = target as RewardedAdHolder
                // This reads rewardedAd from RewardedAdHolder. Whether an impression after
                // destroyRewardedAd still carries details depends on what that method leaves in
                // the field.
                val responseInfo = holder.rewardedAd?.responseInfo
                val adData = if (responseInfo != null) {
                    val adSourceName = responseInfo.loadedAdapterResponseInfo?.adSourceName
                    val adSourceInstanceId = responseInfo.loadedAdapterResponseInfo?.adSourceInstanceId
                    AdSourceInfo(adSourceName, responseInfo.responseId, adSourceInstanceId)
                } else {
                    AdSourceInfo()
                }
                (holder.adManager.target as AdEventDispatcher).onAdImpression(holder.adUnitName, adData)
            }

            3 -> {
                super.onAdImpression()
                val holder = target as InterstitialHolderA
                holder.adCallBack.onAdImpression()
            }

            4 -> {
                super.onAdImpression()
                val holder = target as RewardedHolderA
                holder.adCallBack.onAdImpression()
            }

            5 -> {
                super.onAdImpression()
                val holder = target as InterstitialHolderB
                holder.mediationCallBacks.onAdImpression()
            }

            6 -> {
                super.onAdImpression()
                val holder = target as RewardedHolderB
                holder.mediationCallBacks.onAdImpression()
            }

            7 -> {
                super.onAdImpression()
                val holder = target as InterstitialHolderC
                holder.adCallBack.onAdImpression()
            }

            else -> {
                super.onAdImpression()
                val holder = target as RewardedHolderC
                holder.adCallBack.onAdImpression()
            }
        }
    }

    /**
     * Kinds 3 and 4 have no branch here. Like any value outside 0 to 2 and 5 to 8, they only reach
     * the base method, and their holders get no click event.
     */
    override fun onAdClicked() {
        when (kind) {
            0 -> {
                Logger2.debug("MultiMediation:", "admob: interstitial: onAdClicked")
                val holder = target as InterstitialHolder
                (holder.reporter.target as AdEventDispatcher).onAdClicked(holder.adUnitName)
            }

            1 -> {
                Logger2.debug("MultiMediation:", "admob: preload-interstitial: onAdClicked")
                val holder = target as PreloadInterstitialAd
                val adUnitName = holder.adUnitName
                Logger2.debug(
                    "MultiMediation:",
                    "interstitial: preload: onAdClicked - adUnitName: " + adUnitName
                )
                (holder.preloadInterstitialController.settings.target as AdEventDispatcher).onAdClicked(adUnitName)
            }

            2 -> {
                Logger2.debug("MultiMediation:", "admob: rewarded: onAdClicked")
                val holder = target as RewardedAdHolder
                (holder.adManager.target as AdEventDispatcher).onAdClicked(holder.adUnitName)
            }

            5 -> {
                super.onAdClicked()
                val holder = target as InterstitialHolderB
                holder.mediationCallBacks.onAdClicked()
            }

            6 -> {
                super.onAdClicked()
                val holder = target as RewardedHolderB
                holder.mediationCallBacks.onAdClicked()
            }

            7 -> {
                super.onAdClicked()
                val holder = target as InterstitialHolderC
                holder.adCallBack.onAdClicked()
            }

            // Unlike the other callbacks, RewardedHolderC is matched only by kind 8 here; other
            // unlisted values fall to else and are not cast.
            8 -> {
                super.onAdClicked()
                val holder = target as RewardedHolderC
                holder.adCallBack.onAdClicked()
            }

            else -> super.onAdClicked()
        }
    }
}
