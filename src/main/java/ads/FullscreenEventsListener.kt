/*
 * Forwards Inneractive fullscreen ad events to a CrackleAdListener and to two callbacks. The
 * impression overload that carries ImpressionData reports revenue, and the plain overload reports
 * an impression. Clicks pass straight through. A dismissal or a display error destroys the stored
 * spot before notifying the listener. In every method, each variant value, including the else
 * branch, runs the same code.
 */
package ads

import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.listener.CrackleAdListener

/**
 * spot is typed Any but must be an InneractiveAdSpot, because the dismissal and error handlers
 * cast it and would throw ClassCastException otherwise. The spot destroyed is this stored one, not
 * the spot passed to each callback.
 */
class FullscreenEventsListener(
    private val onRevenue: (value: Double) -> Unit,
    private val onImpression: () -> Unit,
    private val listener: CrackleAdListener,
    private val spot: Any,
    private val variant: Int
) : InneractiveFullscreenAdEventsListenerWithImpressionData {
    /**
     * A missing ImpressionData or pricing falls back to 0.0, so onRevenue is called once per
     * impression even with null data, receiving 0.0.
     */
    override fun onAdImpression(inneractiveAdSpot: InneractiveAdSpot?, impressionData: ImpressionData?) {
        when (variant) {
            0 -> onRevenue.invoke(impressionData?.pricing?.value ?: 0.0)
            1 -> onRevenue.invoke(impressionData?.pricing?.value ?: 0.0)
            2 -> onRevenue.invoke(impressionData?.pricing?.value ?: 0.0)
            else -> onRevenue.invoke(impressionData?.pricing?.value ?: 0.0)
        }
    }

    override fun onAdImpression(inneractiveAdSpot: InneractiveAdSpot) {
        when (variant) {
            0 -> onImpression.invoke()
            1 -> onImpression.invoke()
            2 -> onImpression.invoke()
            else -> onImpression.invoke()
        }
    }

    /**
     * Opening an external app and closing the in-app browser are acknowledged without any action.
     */
    override fun onAdWillOpenExternalApp(inneractiveAdSpot: InneractiveAdSpot) {}
    override fun onAdWillCloseInternalBrowser(inneractiveAdSpot: InneractiveAdSpot) {}
    override fun onAdClicked(inneractiveAdSpot: InneractiveAdSpot) {
        when (variant) {
            0 -> listener.onAdClicked()
            1 -> listener.onAdClicked()
            2 -> listener.onAdClicked()
            else -> listener.onAdClicked()
        }
    }

    /**
     * The spot is destroyed before onAdDismissed fires, so by then the listener sees an already
     * destroyed spot.
     */
    override fun onAdDismissed(inneractiveAdSpot: InneractiveAdSpot) {
        when (variant) {
            0 -> {
                (this.spot as InneractiveAdSpot).destroy()
                listener.onAdDismissed()
            }
            1 -> {
                (this.spot as InneractiveAdSpot).destroy()
                listener.onAdDismissed()
            }
            2 -> {
                (this.spot as InneractiveAdSpot).destroy()
                listener.onAdDismissed()
            }
            else -> {
                (this.spot as InneractiveAdSpot).destroy()
                listener.onAdDismissed()
            }
        }
    }

    /**
     * Display errors carry no numeric code here, so each one is reported as -1 with the error's
     * message. A null message becomes the text "null" through the string template.
     */
    override fun onAdEnteredErrorState(
        inneractiveAdSpot: InneractiveAdSpot,
        adDisplayError: InneractiveUnitController.AdDisplayError
    ) {
        when (variant) {
            0 -> {
                (this.spot as InneractiveAdSpot).destroy()
                listener.onAdFailedToShow(
                    AdsError(
                        -1,
                        "${adDisplayError.message}"
                    )
                )
            }
            1 -> {
                (this.spot as InneractiveAdSpot).destroy()
                listener.onAdFailedToShow(
                    AdsError(
                        -1,
                        "${adDisplayError.message}"
                    )
                )
            }
            2 -> {
                (this.spot as InneractiveAdSpot).destroy()
                listener.onAdFailedToShow(
                    AdsError(
                        -1,
                        "${adDisplayError.message}"
                    )
                )
            }
            else -> {
                (this.spot as InneractiveAdSpot).destroy()
                listener.onAdFailedToShow(
                    AdsError(
                        -1,
                        "${adDisplayError.message}"
                    )
                )
            }
        }
    }

}
