package ads.bridge

import app.ads8.CacheAd
import android.content.Context
import app.functions.NoArgFunction
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.listener.CrackleAdListener

// type: 0 interstitial, otherwise app open
class InternalErrorCallback(
    val context: Context, val adUnitInfo: AdRequestInfo, val adRequestId: String, val listener: CrackleAdListener?, val price: Double,
    val onAdLoaded: (CacheAd?) -> Unit, val mode: Int, val type: Int
) :
    () -> Unit {

    /**
     * Reports an internal error as the load result with retry count 0, index 0 and a fresh AdRequestConfig().
     * It passes false for the flag that the error and success handlers set to true.
     */
    override fun invoke() {

        when (type) {
            0 -> {
                CrackleInterstitialAd.selectAndLoad(context, adUnitInfo, adRequestId, listener, price, false, onAdLoaded, 0, 0, AdRequestConfig(), false, AdErrors.internalError, mode)
            }

            else -> {
                CrackleAppOpenAd.g.h(context, adUnitInfo, adRequestId, listener, price, false, onAdLoaded, 0, 0, AdRequestConfig(), false, AdErrors.internalError, mode)
            }
        }
    }
}
