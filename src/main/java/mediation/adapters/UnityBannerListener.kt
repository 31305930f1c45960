/*
 * Forwards Unity banner events for a UnityAdapter to its bannerListener. Load results are ignored
 * once that listener is cleared.
 */
package mediation.adapters

import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import errors.ErrorReporter
import app.download.Logger2

class UnityBannerListener(val adapter: UnityAdapter) : BannerView.IListener {
    /**
     * On load success it stamps shownAt and reports slotId and loadedAt. Only after that does it
     * store the view as bannerContainer. Exceptions are reported, not thrown.
     */
    override fun onBannerLoaded(bannerAdView: BannerView) {
        try {
            adapter.bannerListener ?: return
            Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external: banner: unity: banner onBannerLoaded: ${bannerAdView.placementId}")
            adapter.markShown()
            adapter.bannerListener?.onBannerLoaded(adapter.slotId, adapter.loadedAt, bannerAdView.placementId)
            adapter.bannerContainer = bannerAdView
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    /**
     * A null error message becomes "Unknown error". Here slotId is the last argument, while on
     * success it is the first.
     */
    override fun onBannerFailedToLoad(bannerAdView: BannerView, errorInfo: BannerErrorInfo) {
        try {
            adapter.bannerListener ?: return
            Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external: banner: unity: banner onBannerFailedToLoad: ${bannerAdView.placementId} ${errorInfo.errorMessage}")
            adapter.bannerListener?.let {
                it.onBannerLoadFailed(
                    adapter.loadedAt,
                    bannerAdView.placementId,
                    errorInfo.errorMessage ?: "Unknown error",
                    adapter.slotId,
                )
            }
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    /**
     * Click and shown events are forwarded without the try block used for load results.
     */
    override fun onBannerClick(bannerAdView: BannerView) {
        adapter.bannerListener?.onBannerClicked()
    }

    /**
     * Leaving the app is only logged, not forwarded to the listener.
     */
    override fun onBannerLeftApplication(bannerAdView: BannerView) {
        ErrorReporter.logConcat(
            "mediation log: max: customAdapter: external: banner: unity: banner onBannerLeftApplication: ",
            bannerAdView.placementId,
            "customAdapter: ",
        )
    }

    override fun onBannerShown(bannerAdView: BannerView) {
        adapter.bannerListener?.onBannerDisplayed()
    }
}
