package mediation.adapters

import android.os.Bundle
import errors.ErrorReporter
import io.bidmachine.banner.BannerListener
import io.bidmachine.banner.BannerView
import io.bidmachine.utils.BMError

/**
 * The BidMachine banner's events for the external waterfall. As BidMachineAdapter reads its
 * listeners, the banner's go to interstitialListener (the banner waterfall), as the interstitial's
 * go to bannerListener in BidMachineInterstitialListener.
 */
internal class BidMachineBannerListener(private val adapter: BidMachineAdapter, private val placementId: String) :
    BannerListener {
    override fun onAdLoaded(ad: BannerView) {
        try {
            adapter.recordRequestTime()
            val creativeId = ad.auctionResult?.creativeId
            if (!creativeId.isNullOrEmpty() && "null" != creativeId) {
                adapter.creativeExtras = Bundle(1).apply { putString("creative_id", creativeId) }
            }
            adapter.interstitialListener?.onBannerLoaded(adapter.adType, adapter.loadTime, placementId)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun onAdLoadFailed(ad: BannerView, bmError: BMError) {
        adapter.interstitialListener?.onBannerLoadFailed(adapter.loadTime, placementId, adapter.describeError(bmError), adapter.adType)
    }

    override fun onAdImpression(ad: BannerView) {
        adapter.interstitialListener?.onBannerDisplayed()
    }

    override fun onAdClicked(ad: BannerView) {
        adapter.interstitialListener?.onBannerClicked()
    }
}
