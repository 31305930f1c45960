/*
 * Reports the outcome of a rewarded request started by canLoadRewarded to the adapter's rewarded
 * listener. A success records the load time and passes the ad id, request start time and requested
 * spot id. A failure passes the reason from getErrorReason. Exceptions in either callback go to
 * the error reporter.
 */
package mediation.adapters

import app.download.Logger2
import errors.ErrorReporter
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode

internal class RewardedRequestListener(
    private val adapter: FyberAdapter
) : InneractiveAdSpot.RequestListener {
    override fun onInneractiveSuccessfulAdRequest(inneractiveAdSpot: InneractiveAdSpot) {
        try {
            // Returning before recordLoadTime stops a rewarded format cleared by destroy() from
            // overwriting the shared expiry time.
            if (adapter.rewardedListener == null) return
            Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external: rewarded: Fyber: onAdLoaded"
            )
            adapter.recordLoadTime()
            adapter.rewardedListener?.onRewardedLoaded(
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
            adapter.rewardedListener?.onRewardedLoadFailed(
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
