/*
 * Resumes a load once a bid config arrives. Invoking the handler with an AdRequestConfig calls the
 * load entry point that type selects, using all stored arguments plus that config. It mirrors
 * AdLoadErrorHandler, which stores the config and receives the error. Here the error is stored and
 * the config is the new input.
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
class AdLoadSuccessHandler(
    val context: Context,
    val adUnitInfo: AdRequestInfo,
    val adRequestId: String,
    val listener: CrackleAdListener?,
    val price: Double,
    val flag: Boolean,
    val onAdLoaded: (CacheAd?) -> Unit,
    val retryCount: Int,
    val index: Int,
    val adsError: AdsError,
    val mode: Int,
    val type: Int
) : (AdRequestConfig) -> Unit {

    override fun invoke(bidArg: AdRequestConfig) {
        val bid = bidArg
        when (type) {

            0 -> {
                // retryCount and index are forwarded unchanged, and true is passed where
                // InternalErrorCallback passes false.
                CrackleInterstitialAd.selectAndLoad(context, adUnitInfo, adRequestId, listener, price, flag, onAdLoaded, retryCount, index, bid, true, adsError, mode)
            }

            else -> {
                CrackleAppOpenAd.g.h(context, adUnitInfo, adRequestId, listener, price, flag, onAdLoaded, retryCount, index, bid, true, adsError, mode)
            }
        }
    }
}
