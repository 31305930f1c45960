/*
 * Reports the outcome of an interstitial request started by canLoadInterstitial to the adapter's
 * interstitial listener. A success records the load time and passes the ad id, request start time
 * and requested spot id. A failure passes the reason from getErrorReason. Exceptions in either
 * callback are reported rather than thrown back into the SDK.
 */
package mediation.adapters

import app.download.Logger2
import errors.ErrorReporter
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode

internal class InterstitialRequestListener(
    private val adapter: FyberAdapter
) : InneractiveAdSpot.RequestListener {
    override fun onInneractiveSuccessfulAdRequest(inneractiveAdSpot: InneractiveAdSpot) {
        try {
            // With no listener, as after load() tears the interstitial down, the shared load time
            // is left unchanged.
            if (adapter.interstitialListener == null) return
            Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external: interstitial: Fyber: interstitial onAdLoaded"
            )
            adapter.recordLoadTime()
            adapter.interstitialListener?.onInterstitialLoaded(
                adapter.adId,
                adapter.loadTime,
                inneractiveAdSpot.requestedSpotId
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun onInneractiveFailedAdRequest(
        inneractiveAdSpot: InneractiveAdSpot,
        inneractiveErrorCode: InneractiveErrorCode
    ) {
        try {
            adapter.interstitialListener?.onInterstitialLoadFailed(
                adapter.loadTime,
                inneractiveAdSpot.requestedSpotId,
                FyberAdapter.getErrorReason(adapter, inneractiveErrorCode),
                adapter.adId
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
