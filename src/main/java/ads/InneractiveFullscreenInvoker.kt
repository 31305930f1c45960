/*
 * Starts a full-screen video ad request through the Inneractive SDK for an ad unit and a price.
 * invoke passes both to a private String extension. That extension builds a spot with a fullscreen
 * unit controller holding a video content controller. It picks a request listener by variant,
 * registers it and requests the ad. A throwable anywhere in setup becomes onAdFailedToLoad with
 * code -1.
 */
package ads

import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class InneractiveFullscreenInvoker(
    val adListener: CrackleAdListener,
    val owner: CrackleSspAdapter,
    val context: Context,
    val timeout: Int,
    val placement: String,
    val variant: Int
) : (String, Double) -> Unit {

    /**
     * The infix call resolves to the private String.to extension below, so calling this object
     * starts a request.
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
        val unitController = InneractiveFullscreenUnitController()
        // The content controller is added before the unit controller joins the spot.
        unitController.addContentController(InneractiveFullscreenVideoContentController())
        adSpot.addUnitController(unitController)
        // Variant 0 gives a FyberAdListener with its default format and 1 a
        // FyberRewardedAdListener. Variant 2 gives a FyberAdListener for CrackleAdFormat.AppOpen,
        // and any other value, such as 3 or -1, a SpotRequestListener. Each one gets the same
        // price, context, owner, spot, timeout, placement and ad listener.
        val listener = when (variant) {
            0 -> FyberAdListener(
                cpm,
                context,
                owner,
                adSpot,
                timeout,
                placement,
                adListener
            )
            1 -> FyberRewardedAdListener(
                cpm,
                context,
                owner,
                adSpot,
                timeout,
                placement,
                adListener
            )
            2 -> FyberAdListener(
                cpm,
                context,
                owner,
                adSpot,
                timeout,
                placement,
                adListener,
                CrackleAdFormat.AppOpen
            )
            else -> SpotRequestListener(
                cpm,
                context,
                owner,
                adSpot,
                timeout,
                placement,
                adListener
            )
        }
        // The listener is registered before requestAd is called.
        adSpot.setRequestListener(listener)
        // The receiver string, the ad unit, is what the request is built from.
        val request = InneractiveAdRequest(this)
        adSpot.requestAd(request)
    } catch (ignore: Throwable) {
        adListener.onAdFailedToLoad(AdsError(-1, "Internal Error"))
    }
}
