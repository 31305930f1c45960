/*
 * Handles the answer to an interstitial load started by AdLoadTask. On failure it destroys the
 * holder's interstitial and reports the error with the request id and the network tag "am". On
 * success it stores the ad on the holder and attaches a type 1 FullScreenCallback and a
 * PaidEventListener. It then builds an AdSourceInfo from the response and tells the bridge the ad
 * is ready, using the price AdLoadTask put in interstitialRevenue.
 */
package app.inmobi

import app.ad.AdSourceInfo
import app.download.Logger2
import app.mediation3.AdBridge
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadCallback(
    private val placement: String,
    private val adHolder: AdmobNetwork,
    private val callback: AdBridge
) : InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        val code = error.code
        val msg = error.message
        Logger2.debug(
            "DalvaVel:",
            "PbAdmob: interstitial: onAdFailedToLoad: placement: $placement, errorCode: $code, errorMessage: $msg"
        )
        adHolder.destroyInterstitialAd()
        callback.onAdLoadFailed2(adHolder.getRequestId(), placement, "am", error.message)
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        Logger2.debug("DalvaVel:", "PbAdmob: interstitial: onAdLoaded: ad loaded successfully for placement: $placement")
        adHolder.interstitialAd = ad
        Logger2.debug("DalvaVel:", "PbAdmob: interstitial: onAdLoaded: ad instance assigned")

        // This reads back the holder field just assigned rather than the ad parameter, so the
        // callbacks go on whatever interstitialAd holds at this point.
        adHolder.interstitialAd?.fullScreenContentCallback =
            AdmobNetwork.getDisplayCallbacks(1, adHolder, callback, placement)
        // pendingCallbacks is shared with rewarded loads, so each interstitial gets its own
        // listener with its ad type and placement, which is then stored there.
        adHolder.interstitialAd?.onPaidEventListener =
            PaidEventListener(1, adHolder, callback, placement)
                .also { adHolder.pendingCallbacks = it }
        Logger2.debug("DalvaVel:", "PbAdmob: interstitial: onAdLoaded: display callbacks attached")

        // With no responseInfo an empty AdSourceInfo is used, so creative id and source name may be
        // null.
        val adInfo = adHolder.interstitialAd?.responseInfo?.let { info ->
            AdSourceInfo(
                networkName = info.loadedAdapterResponseInfo?.adSourceName,
                creativeId = info.responseId,
                networkPlacement = info.loadedAdapterResponseInfo?.adSourceInstanceId
            )
        } ?: AdSourceInfo()

        // The revenue reported here is the price set before the load, not a paid-event value; the
        // paid amounts arrive later through PaidEventListener.
        callback.onAdLoadedNotify(placement, adHolder.interstitialRevenue, "am", adInfo.creativeId, adInfo.networkName)
    }
}
