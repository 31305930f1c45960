/*
 * Starts a banner-style ad request through the Inneractive SDK when called with an ad unit and a
 * price. invoke hands both to a private String extension. That extension builds a spot and
 * attaches a view unit controller with its events listener. It then sets a FyberBannerListener as
 * the request listener and requests the ad. Any throwable during setup is reported to the view
 * listener as an internal error with code -1.
 */
package ads

import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

class InneractiveAdViewInvoker(
    val adViewListener: CrackleAdViewAdListener,
    val owner: CrackleSspAdapter,
    val onSuccess: (Double) -> Unit,
    val onFail: () -> Unit,
    val context: Context,
    val adFormat: CrackleAdFormat,
    val timeout: Int,
    val placement: String
) : (String, Double) -> Unit {

    /**
     * The infix call resolves to the private String.to extension below, not the standard pair
     * builder, so it runs the request instead of building a Pair.
     */
    override fun invoke(
        adUnit: String,
        cpm: Double
    ) = adUnit to cpm

    private infix fun String.to(
        cpm: Double
    ) = try {
        val spotManager = InneractiveAdSpotManager.get()
        val adSpot: InneractiveAdSpot = spotManager.createSpot()
        val unitController = InneractiveAdViewUnitController()
        adSpot.addUnitController(unitController)
        // The events listener is set after the unit controller joins the spot. onSuccess and
        // onFail are passed only to FyberAdViewListener.
        unitController.setEventsListener(FyberAdViewListener(onSuccess, onFail, adViewListener))
        // The receiver string, the ad unit passed to invoke, is what the request is built from.
        val adViewRequest = InneractiveAdRequest(this)
        // The cpm goes only to this listener, which also gets the spot and the unit controller
        // created above.
        val listener = FyberBannerListener(
            context,
            unitController,
            cpm,
            owner,
            adFormat,
            adSpot,
            timeout,
            placement,
            adViewListener
        )
        // The request listener is registered before requestAd so that the response is delivered to
        // it.
        adSpot.setRequestListener(listener)
        adSpot.requestAd(adViewRequest)
    } catch (ignore: Throwable) {
        adViewListener.onAdFailedToLoad(AdsError(-1, "Internal Error"))
    }
}
