/*
 * Turns a load failure into another selection pass. The handler stores every argument of one load
 * attempt. When it is invoked with an AdsError, it passes them, along with that error, to the load
 * entry point that type selects. The stored bid config, retry count and index pass through
 * unchanged, and only the error is new.
 */
package ads.bridge

import app.ads8.CacheAd
import android.content.Context
import app.functions.NoArgFunction
import app.functions.OneArgFunction
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener

// type: 0 interstitial, otherwise app open
class AdLoadErrorHandler(
    val context: Context,
    val adUnitInfo: AdRequestInfo,
    val adRequestId: String,
    val listener: CrackleAdListener?,
    val price: Double,
    val flag: Boolean,
    val onAdLoaded: (CacheAd?) -> Unit,
    val retryCount: Int,
    val index: Int,
    val crackleInAppBid: AdRequestConfig,
    val mode: Int,
    val type: Int,
) :
    (AdsError) -> Unit {

    override fun invoke(errorArg: AdsError) {
        val error = errorArg
        when (type) {
            0 -> {
                // The literal true fills the slot that AdLoadRetryTask fills from bidRequested and
                // InternalErrorCallback sets to false.
                CrackleInterstitialAd.selectAndLoad(context, adUnitInfo, adRequestId, listener, price, flag, onAdLoaded, retryCount, index, crackleInAppBid, true, error, mode)
            }

            else -> {
                CrackleAppOpenAd.g.h(context, adUnitInfo, adRequestId, listener, price, flag, onAdLoaded, retryCount, index, crackleInAppBid, true, error, mode)
            }
        }
    }
}
