package ads.bridge

import android.content.Context
import app.functions.NoArgFunction
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.core.g2_2
import tech.jalvalor.core_sdk.core.v1_2
import tech.jalvalor.core_sdk.core.z1_2
import tech.jalvalor.core_sdk.listener.CrackleAdListener

// type: 0 interstitial, otherwise app open
class InternalErrorCallback(
    val context: Context, val adUnitInfo: g2_2, val adRequestId: String, val listener: CrackleAdListener?, val price: Double,
    val onAdLoaded: NoArgFunction, val mode: Int, val type: Int
) :
    NoArgFunction {

    /**
     * Reports an internal error as the load result with retry count 0, index 0 and a fresh v1_2().
     * It passes false for the flag that the error and success handlers set to true.
     */
    override fun invoke() {

        when (type) {
            0 -> {
                CrackleInterstitialAd.g.b(context, adUnitInfo, adRequestId, listener, price, false, onAdLoaded, 0, 0, v1_2(), false, z1_2.internalError, mode)
            }

            else -> {
                CrackleAppOpenAd.g.h(context, adUnitInfo, adRequestId, listener, price, false, onAdLoaded, 0, 0, v1_2(), false, z1_2.internalError, mode)
            }
        }
    }
}
