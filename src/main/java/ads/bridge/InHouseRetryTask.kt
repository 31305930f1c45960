/*
 * Runs the next in-house load attempt for one of three formats. The task keeps the request
 * arguments and a retry count. run() starts the load that type selects again, with that count plus
 * one and false for the flag. listener is held as Any? and cast in each branch, so its interface
 * must match type.
 */
package ads.bridge

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

// type: 0 interstitial, 1 app open, otherwise ad view
class InHouseRetryTask(
    val context: Context, val adUnitInfo: AdRequestInfo, val adRequestId: String, val listener: Any?, val price: Double,
    val retryCount: Int, val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                // A listener of the wrong interface throws ClassCastException here, while null
                // passes the nullable cast.
                CrackleInterstitialAd.loadInterstitial(context, adUnitInfo, adRequestId, listener as CrackleAdListener?, price, false, inHouseAttempt = retryCount + 1)
            }

            1 -> {
                CrackleAppOpenAd.g.g(context, adUnitInfo, adRequestId, listener as CrackleAdListener?, price, false, null, retryCount + 1)
            }

            else -> {
                AdWaterfallLoader.requestAds(context, listOf(CrackleAdFormat.Native), adUnitInfo, adRequestId, listener as CrackleAdViewAdListener?, price, false, attempt = retryCount + 1)
            }
        }
    }
}
