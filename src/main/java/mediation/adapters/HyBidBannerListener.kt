/*
 * Relays HyBid banner view events to the adapter's bannerListener, identifying each load by
 * adapter.adSlot and zoneId. The load and load-failure callbacks return early when no listener is
 * attached, and they report any exception instead of throwing it. The impression and click
 * callbacks only forward through safe calls.
 */
package mediation.adapters

import app.download.Logger2
import errors.ErrorReporter
import net.pubnative.lite.sdk.views.HyBidAdView

internal class HyBidBannerListener(private val adapter: HyBidAdapter) : HyBidAdView.Listener {

    override fun onAdLoaded() {
        try {
            // When no listener is attached, the load is ignored entirely, so the timing call and
            // the bannerView assignment are skipped too.
            if (adapter.bannerListener == null) {
                return
            }
            Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external: banner: verve: banner onAdLoaded via HyBid"
            )
            // Runs before adapter.bannerLoadTime is read for the loaded event.
            adapter.recordInterstitialLoadTime()
            adapter.bannerListener?.onBannerLoaded(
                adapter.adSlot,
                adapter.bannerLoadTime,
                adapter.zoneId
            )
            // bannerView is assigned only after the listener has been told about the load.
            adapter.bannerView = adapter.bannerAdView
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun onAdLoadFailed(error: Throwable) {
        try {
            if (adapter.bannerListener == null) {
                return
            }
            Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external: banner: verve: banner onAdLoadFailed: " + error.message
            )
            // The Throwable is turned into the listener's error value by adapter.toErrorCode.
            adapter.bannerListener?.onBannerLoadFailed(
                adapter.bannerLoadTime,
                adapter.zoneId,
                adapter.toErrorCode(error),
                adapter.adSlot
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun onAdImpression() {
        adapter.bannerListener?.onBannerDisplayed()
    }

    override fun onAdClick() {
        adapter.bannerListener?.onBannerClicked()
    }
}
