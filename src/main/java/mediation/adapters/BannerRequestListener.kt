/*
 * Handles the SDK's answer to one banner request sent by FyberAdapter.canLoadBanner and reports it
 * to the adapter's banner listener. On success it stamps the load time. It then binds the
 * adapter's banner layout to the request's view controller only if the adapter's banner spot is
 * ready and a layout exists; otherwise it reports a load failure. Exceptions in either callback go
 * to the error reporter instead of back into the SDK.
 */
package mediation.adapters

import app.download.Logger2
import errors.ErrorReporter
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode

/**
 * The controller must be the same one added to the spot in canLoadBanner, because it is the one
 * bound to the layout here.
 */
internal class BannerRequestListener(
    private val adapter: FyberAdapter,
    private val bannerUnitController: InneractiveAdViewUnitController
) : InneractiveAdSpot.RequestListener {
    override fun onInneractiveFailedAdRequest(
        inneractiveAdSpot: InneractiveAdSpot,
        inneractiveErrorCode: InneractiveErrorCode
    ) {
        try {
            // A null listener skips the report silently; the reason comes from getErrorReason,
            // e.g. NO_FILL gives "NO_FILL (NO_FILL)".
            adapter.bannerListener?.onBannerLoadFailed(
                adapter.loadTime,
                inneractiveAdSpot.requestedSpotId,
                FyberAdapter.getErrorReason(adapter, inneractiveErrorCode),
                adapter.adId
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun onInneractiveSuccessfulAdRequest(inneractiveAdSpot: InneractiveAdSpot) {
        try {
            if (adapter.bannerListener == null) return
            Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external: banner: Fyber: banner onAdLoaded"
            )
            adapter.recordLoadTime()
            // A missing spot and a spot that is not ready both give null here, even when a layout
            // exists, so both lead to the "Invalid load state" failure.
            val bannerLayout = if (adapter.bannerSpot?.isReady == true) adapter.bannerLayout else null
            if (bannerLayout != null) {
                bannerUnitController.bindView(bannerLayout)
                adapter.bannerListener?.onBannerLoaded(
                        adapter.adId,
                    adapter.loadTime,
                    inneractiveAdSpot.requestedSpotId,
                )
            } else {
                adapter.bannerListener?.onBannerLoadFailed(
                    adapter.loadTime,
                    inneractiveAdSpot.requestedSpotId,
                    "Invalid load state",
                    adapter.adId
                )
            }
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
