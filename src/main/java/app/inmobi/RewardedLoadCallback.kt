/*
 * Rewarded counterpart of InterstitialLoadCallback: a failed load destroys the holder's rewarded
 * ad and reports the error. A successful load stores the ad, attaches a type 3 FullScreenCallback
 * and a PaidEventListener, and tells the bridge the ad is ready with the price AdLoadTask put in
 * rewardedRevenue. Unlike the interstitial path, the paid listener is not kept in
 * pendingCallbacks.
 */
package app.inmobi

import app.ad.AdSourceInfo
import app.download.Logger2
import app.mediation3.AdBridge
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class RewardedLoadCallback(
    private val placement: String,
    private val adHolder: AdmobNetwork,
    private val callback: AdBridge
) : RewardedAdLoadCallback() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        val code = error.code
        val msg = error.message
        Logger2.debug(
            "DalvaVel:",
            "PbAdmob: rewarded: onAdFailedToLoad: placement: $placement, errorCode: $code, errorMessage: $msg"
        )
        adHolder.destroyRewardedAd()
        callback.onAdLoadFailed2(adHolder.getRequestId(), placement, "am", error.message)
    }

    override fun onAdLoaded(ad: RewardedAd) {
        Logger2.debug("DalvaVel:", "PbAdmob: rewarded: onAdLoaded: ad loaded successfully for placement: $placement")
        adHolder.rewardedAd = ad
        // The callback is attached to the ad parameter directly; type 3 makes FullScreenCallback
        // treat the ad as rewarded.
        ad.fullScreenContentCallback = AdmobNetwork.getDisplayCallbacks(3, adHolder, callback, placement)
        // Each rewarded ad gets its own listener carrying the rewarded type and this placement.
        adHolder.rewardedAd?.onPaidEventListener =
            PaidEventListener(3, adHolder, callback, placement)

        // Falls back to an empty AdSourceInfo when no responseInfo is present.
        val adInfo = adHolder.rewardedAd?.responseInfo?.let { info ->
            AdSourceInfo(
                networkName = info.loadedAdapterResponseInfo?.adSourceName,
                creativeId = info.responseId,
                networkPlacement = info.loadedAdapterResponseInfo?.adSourceInstanceId
            )
        } ?: AdSourceInfo()
        Logger2.debug("DalvaVel:", "PbAdmob: rewarded: onAdLoaded: adInfo retrieved - creativeId: ${adInfo.creativeId}")

        // creativeId is the responseId and networkName is the adapter's source name; both are null
        // when the response lacks them.
        callback.onAdLoadedNotify(placement, adHolder.rewardedRevenue, "am", adInfo.creativeId, adInfo.networkName)
    }
}
