/*
 * Starts a Crackle RTB rewarded ad load at the given price, with an SdkRuntime listener that
 * forwards results to the app listener and callback. Any throw while building or loading the ad is
 * reported to the listener as an internal error from the adapter.
 */
package ads

import android.content.Context
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd

class RewardedLoadContinuation(
    private val adUnitId: String,
    private val context: Context,
    private val price: Double,
    private val listener: CrackleAdListener,
    private val errorFactory: CrackleRtbSspAdapter,
    private val timeout: Int,
    private val placement: String,
    private val callback: (Any) -> Unit
) {
    fun load() {
        try {
            // The placeholder id "DefaultRewarded" gets an underscore and the app's package name
            // appended; any other id is used as given.
            val unitId = if (adUnitId == "DefaultRewarded") "DefaultRewarded_${context.packageName}" else adUnitId
            CrackleRtbRewardedAd(unitId).apply {
                // The listener is set before load is called, so load results reach it.
                setListener(SdkRuntime(this@RewardedLoadContinuation.listener, context, errorFactory, this, timeout, placement, { callback(it) }, 1))
                load(price)
            }
        } catch (_: Throwable) {
            listener.onAdFailedToLoad(CrackleRtbSspAdapter.createInternalError(errorFactory))
        }
    }
}
