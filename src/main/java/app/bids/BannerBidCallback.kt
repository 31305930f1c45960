/*
 * Turns the outcome of an Amazon DTB bid request into a load of a MAX banner view. The outcome
 * travels as a local extra parameter: a failure stores the AdError under amazon_ad_error and a
 * success stores the DTBAdResponse under amazon_ad_response. Every branch of both callbacks then
 * calls loadAd, so the banner loads whether or not the bid succeeded. Only a non-zero mode also
 * sends the failure message to ErrorReporter.
 */
package app.bids

import app.download.Logger2
import errors.ErrorReporter
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.applovin.mediation.ads.MaxAdView

// mode 0 reports through the mediation logs, any other mode through the multi-mediation logs
class BannerBidCallback(
    val bannerView: MaxAdView,
    val mode: Int
) :
    DTBAdCallback {
    override fun onFailure(e: AdError) {
        when (mode) {
            0 ->
            {
            Logger2.warn(
                "Mediation: Max:",
                "MaxBanners: Amazon: Banner bids failed. error - " + e.message
            )
            // The error is attached before loadAd so that the load request already carries it.
            bannerView.setLocalExtraParameter(
                "amazon_ad_error",
                e
            )
            // The banner still loads after a failed bid, just without a bid response.
            bannerView.loadAd()
        }

            else ->{
                Logger2.debug("MultiMediation:","maxAPS: banner on fail $e")
                ErrorReporter.logMessage("maxAPS: banner on fail ", e.message, "MultiMediation:")
                bannerView.setLocalExtraParameter("amazon_ad_error", e)
                bannerView.loadAd()
            }
        }
    }

    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        when (mode) {
            0 ->{
            Logger2.debug("Mediation: Max:","MaxBanners: Amazon: Banner bids success")
            // The response is set before loadAd so that MAX can read it during this load.
            bannerView.setLocalExtraParameter(
                "amazon_ad_response",
                dtbAdResponse
            )
            bannerView.loadAd()
        }

            else ->{
                Logger2.debug("MultiMediation:","maxAPS: banner on success $dtbAdResponse")
                bannerView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse)
                bannerView.loadAd()
            }
        }
    }
}
