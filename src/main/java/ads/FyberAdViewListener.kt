/*
 * Routes Inneractive ad-view events to supplied callbacks. The impression overload that carries
 * data reports revenue, the plain overload runs onImpression, clicks go to the listener, and the
 * remaining events do nothing.
 */
package ads

import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

class FyberAdViewListener(
    private val onRevenue: (Double) -> Unit,
    private val onImpression: () -> Unit,
    private val listener: CrackleAdViewAdListener,
) : InneractiveAdViewEventsListenerWithImpressionData {

    override fun onAdImpression(adSpot: InneractiveAdSpot?, impressionData: ImpressionData?) {
        // Missing impression data or pricing is reported as 0.0 revenue rather than skipped.
        onRevenue(impressionData?.pricing?.value ?: 0.0)
    }

    override fun onAdImpression(adSpot: InneractiveAdSpot) {
        onImpression()
    }

    override fun onAdClicked(adSpot: InneractiveAdSpot) {
        listener.onAdClicked()
    }

    /**
     * These events are received but have no effect.
     */
    override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) {}
    override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) {}
    override fun onAdEnteredErrorState(adSpot: InneractiveAdSpot, error: InneractiveUnitController.AdDisplayError) {}
    override fun onAdExpanded(adSpot: InneractiveAdSpot?) {}
    override fun onAdCollapsed(adSpot: InneractiveAdSpot?) {}
    override fun onAdResized(adSpot: InneractiveAdSpot?) {}
}
