/*
 * Creates and loads one CrackleRtbInterstitialAd, with an SdkRuntime as its listener that carries
 * the callbacks, size code, placement and revenue hook. Anything thrown during setup or load is
 * reported as listener.onAdFailedToLoad with helper.createInternalError.
 */
package ads

import android.content.Context
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialAd

class RtbInterstitialLoader(
    private val adUnitId: String,
    private val context: Context,
    private val price: Double,
    private val listener: CrackleAdListener,
    private val helper: CrackleRtbSspAdapter,
    private val sizeCode: Int,
    private val placement: String,
    private val onRevenue: (Double) -> Unit,
) {

    fun load() {
        try {
            // Only the exact id DefaultInterstitial gets the app's package name appended after an
            // underscore; every other id is used unchanged.
            val unitId = if (adUnitId == "DefaultInterstitial") {
                "DefaultInterstitial_${context.packageName}"
            } else {
                adUnitId
            }

            val rtbAd = CrackleRtbInterstitialAd(unitId)
            rtbAd.setListener(
                SdkRuntime(
                    listener, context,
                    helper, rtbAd, sizeCode, placement, onRevenue, 0
                )
            )
            rtbAd.load(price)

        } catch (error: Throwable) {
            listener.onAdFailedToLoad(helper.createInternalError)
        }
    }

}
