package ads.bridge

import app.ads8.CacheAd
import android.content.Context
import app.functions.NoArgFunction
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener

// type: 0 interstitial, otherwise app open; the retry count is raised by one
class AdLoadRetryTask(
    val owner: Any,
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
    val bidRequested: Boolean,
    val adsError: AdsError,
    val mode: Int,
    val type: Int
) : Runnable {

    /**
     * Repeats the load on owner with retryCount + 1, so a task built with 2 runs attempt 3. owner
     * must match type: a CrackleInterstitialAd.Companion for 0 and a CrackleAppOpenAd.Companion otherwise, or the cast
     * throws ClassCastException.
     */
    override fun run() {
        when (type) {
            0 -> {
                (owner as CrackleInterstitialAd.Companion).selectAndLoad(context, adUnitInfo, adRequestId, listener, price, flag, onAdLoaded, retryCount + 1, index, crackleInAppBid, bidRequested, adsError, mode)
            }

            else -> {
                (owner as CrackleAppOpenAd.Companion).h(context, adUnitInfo, adRequestId, listener, price, flag, onAdLoaded, retryCount + 1, index, crackleInAppBid, bidRequested, adsError, mode)
            }
        }
    }
}
