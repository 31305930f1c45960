/*
 * Turns the outcome of an Amazon DTB bid request into a load of a MAX interstitial. A failed bid
 * stores the AdError under amazon_ad_error and a successful one stores the DTBAdResponse under
 * amazon_ad_response. loadAd is called in every branch, so the interstitial loads either way. mode
 * changes only the logging, and only a non-zero mode also reports failures to ErrorReporter.
 */
package app.bids

import app.download.Logger2
import errors.ErrorReporter
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.applovin.mediation.ads.MaxInterstitialAd

// mode 0 reports through the mediation logs, any other mode through the multi-mediation logs
class InterstitialBidCallback(
    val interstitialAd: MaxInterstitialAd,
    val mode: Int
) : DTBAdCallback {
    override fun onFailure(e: AdError) {
        when (mode) {
            0 -> {
                Logger2.warn(
                    "Mediation: Max:",
                    "MaxInterstitial: Amazon: Interstitial bids failed. error - " + e.message
                )
                // The parameter must be set before loadAd so that the load sees the bid error.
                interstitialAd.setLocalExtraParameter("amazon_ad_error", e)
                interstitialAd.loadAd()
            }
            else -> {
                Logger2.debug("MultiMediation:", "maxAPS: interstitial on fail $e")
                ErrorReporter.logMessage(
                    "maxAPS: interstitial on fail ", e.message,
                    "MultiMediation:"
                )
                interstitialAd.setLocalExtraParameter("amazon_ad_error", e)
                // The same extra parameter and load as mode 0; only the reporting differs.
                interstitialAd.loadAd()
            }
        }
    }

    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        when (mode) {
            0 -> {
                Logger2.debug("Mediation: Max:","MaxInterstitial: Amazon: Interstitial bids success")
                // The response is attached before the load that consumes it.
                interstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse)
                interstitialAd.loadAd()
            }

            else ->{
                Logger2.debug("MultiMediation:","maxAPS: interstitial on success $dtbAdResponse")
                interstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse)
                interstitialAd.loadAd()
            }
        }
    }


}
