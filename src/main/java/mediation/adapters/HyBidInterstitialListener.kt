/*
 * Relays HyBid interstitial events to the adapter's interstitialListener, identifying loads by
 * adapter.adSlot and zoneId. The load and load-failure paths do nothing when no listener is
 * attached, and they report exceptions rather than letting them escape the SDK callback. The
 * display, dismiss and click callbacks forward through safe calls, and impressions never carry
 * creative extras.
 */
package mediation.adapters

import app.download.Logger2
import errors.ErrorReporter
import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd

internal class HyBidInterstitialListener(private val adapter: HyBidAdapter) :
    HyBidInterstitialAd.Listener {

    override fun onInterstitialLoaded() {
        try {
            // With no listener attached, the load is ignored and no load time is recorded.
            if (adapter.interstitialListener == null) {
                return
            }
            Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external: interstitial: verve: interstitial onInterstitialLoaded via HyBid"
            )
            // Runs before adapter.bannerLoadTime is read for the loaded event.
            adapter.recordInterstitialLoadTime()
            adapter.interstitialListener?.onInterstitialLoaded(
                adapter.adSlot,
                adapter.bannerLoadTime,
                adapter.zoneId
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun onInterstitialLoadFailed(error: Throwable) {
        try {
            if (adapter.interstitialListener == null) {
                return
            }
            Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external: interstitial: verve: interstitial onInterstitialLoadFailed: " + error.message
            )
            // A Throwable without a message is reported as "Unknown error".
            val message = error.message
            adapter.interstitialListener?.onInterstitialLoadFailed(
                adapter.bannerLoadTime,
                adapter.zoneId,
                message ?: "Unknown error",
                adapter.adSlot
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun onInterstitialImpression() {
        // The cast gives the null literal the nullable Map type the listener takes, so displayed
        // always receives null extras here.
        adapter.interstitialListener?.onInterstitialDisplayed(null as Map<String, String>?)
    }

    override fun onInterstitialDismissed() {
        // A dismissal of the interstitial is reported as hidden.
        adapter.interstitialListener?.onInterstitialHidden()
    }

    override fun onInterstitialClick() {
        adapter.interstitialListener?.onInterstitialClicked()
    }
}
