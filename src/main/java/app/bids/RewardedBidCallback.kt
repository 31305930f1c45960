/*
 * Hands the result of an Amazon DTB bid request to a MAX rewarded ad and then loads it. On failure
 * the AdError goes into the amazon_ad_error extra parameter, and on success the DTBAdResponse goes
 * into amazon_ad_response. Each branch ends in loadAd, so a load happens for every bid outcome. A
 * non-zero mode additionally reports failures to ErrorReporter.
 */
package app.bids

import app.download.Logger2
import errors.ErrorReporter
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.applovin.mediation.ads.MaxRewardedAd

// mode 0 reports through the mediation logs, any other mode through the multi-mediation logs
class RewardedBidCallback(
    val rewardedAd: MaxRewardedAd,
    val mode: Int
) : DTBAdCallback {
    override fun onFailure(e: AdError) {
        when (mode) {
            0 ->
            {

            Logger2.warn(
                "Mediation: Max:",
                "MaxRewardedVideos: Amazon: Rewarded Video bids failed. error - " + e.message
            )

            // Set before loadAd so that the load request carries the bid error.
            rewardedAd.setLocalExtraParameter("amazon_ad_error", e)

            rewardedAd.loadAd()
        }

            else ->{
                Logger2.debug("MultiMediation:","maxAPS: rewarded video on fail $e")
                ErrorReporter.logMessage("maxAPS: rewarded video on fail ", e.message, "MultiMediation:")

                rewardedAd.setLocalExtraParameter("amazon_ad_error", e)
                rewardedAd.loadAd()
            }
        }
    }

    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        when (mode) {
            0 ->{

            Logger2.debug("Mediation: Max:","MaxRewardedVideos: Amazon: Rewarded Video bids success")
            // The response must be in place before loadAd runs.
            rewardedAd.setLocalExtraParameter(
                "amazon_ad_response",
                dtbAdResponse
            )
            rewardedAd.loadAd()
        }
            else ->{
                Logger2.debug("MultiMediation:","maxAPS: rewarded video on success $dtbAdResponse")
                rewardedAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse)
                rewardedAd.loadAd()
            }
        }
    }
}
