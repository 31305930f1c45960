/*
 * Forwards BidMachine interstitial callbacks to the adapter's bannerListener, tagging load events
 * with the placement id given at construction. A successful load stores the ad and a creative-id
 * Bundle on the shared adapter. The later impression callback reads that Bundle back and turns it
 * into a string map, so the extras only appear if onAdLoaded ran first. Every callback uses safe
 * calls, so nothing is sent when no listener is attached.
 */
package mediation.adapters

import android.os.Bundle
import errors.ErrorReporter
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialListener
import io.bidmachine.utils.BMError

internal class BidMachineInterstitialListener(private val adapter: BidMachineAdapter, private val placementId: String) :
    InterstitialListener {
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        try {
            // Called before adapter.loadTime is read below, so any timing it records is already in
            // place for the loaded event.
            adapter.recordRequestTime()
            adapter.interstitialAd = interstitialAd
            val auctionResult = interstitialAd.auctionResult
            val creativeId = auctionResult?.creativeId
            // A creative id that is null, empty or the literal text "null" is dropped, and
            // creativeExtras keeps whatever it held before.
            if (!creativeId.isNullOrEmpty() && "null" != creativeId) {
                val extras = Bundle(1)
                extras.putString("creative_id", creativeId)
                adapter.creativeExtras = extras
            }
            if (adapter.bannerListener != null) {
                adapter.bannerListener?.onInterstitialLoaded(
                    adapter.adType,
                    adapter.loadTime,
                    placementId
                )
            }
        } catch (e: Exception) {
            // Exceptions are reported and swallowed, so a failure here never propagates back into
            // the SDK callback.
            ErrorReporter.report(e)
        }
    }

    override fun onAdLoadFailed(interstitialAd: InterstitialAd, bmError: BMError) {
        if (adapter.bannerListener != null) {
            // The failure carries adapter.describeError's text rather than the raw BMError.
            adapter.bannerListener?.onInterstitialLoadFailed(
                adapter.loadTime,
                placementId,
                adapter.describeError(bmError),
                adapter.adType
            )
        }
    }

    override fun onAdImpression(interstitialAd: InterstitialAd) {
        var listenerExtras: Map<String, String>? = null
        val bundleExtras = adapter.creativeExtras
        if (bundleExtras != null) {
            // Each Bundle key maps to its string value, with a null value becoming "". When no
            // creative id was stored, the listener receives null rather than an empty map.
            listenerExtras = bundleExtras.keySet().associateWith { bundleExtras.getString(it) ?: "" }
        }
        adapter.bannerListener?.onInterstitialDisplayed(listenerExtras)
    }

    override fun onAdExpired(interstitialAd: InterstitialAd) {}

    override fun onAdShowFailed(interstitialAd: InterstitialAd, bmError: BMError) {
        // Only the numeric BMError code is passed on for display failures.
        adapter.bannerListener?.onInterstitialDisplayFailed(bmError.code)
    }

    override fun onAdClicked(interstitialAd: InterstitialAd) {
        adapter.bannerListener?.onInterstitialClicked()
    }

    override fun onAdClosed(interstitialAd: InterstitialAd, isExpired: Boolean) {
        adapter.bannerListener?.onInterstitialHidden()
    }
}
