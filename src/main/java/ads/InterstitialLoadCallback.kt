/*
 * Receives Google Mobile Ads interstitial load results and reports them to a CrackleAdListener. On
 * both outcomes the response info, as text, is first passed to
 * CrackleSspManager.applyRemoteConfig. On success the ad is cached under key "3" with format
 * Interstitial2 and given a paid-event listener that feeds paidEventCallback, then the price is
 * reported. On failure the Google error code and message are forwarded.
 */
package ads

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class InterstitialLoadCallback(
    val price: Double,
    val timeout: Int,
    val context: Context,
    val adUnitId: String,
    val paidEventCallback: (Double) -> Unit,
    val listener: CrackleAdListener,
    val owner: AdManagerSsp
) : InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        CrackleSspManager.applyRemoteConfig(context, adError.responseInfo.toString())
        listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
    }

    override fun onAdLoaded(ad: InterstitialAd) {

        ad.responseInfo.toString().also {
            CrackleSspManager.applyRemoteConfig(context, it)
        }

        val data = CrackleAd(price, 0, 0)
        // Non-positive timeouts fall back to 230
        CrackleSspManager.cacheAd(
            context.applicationContext,
            "3",
            CrackleAdFormat.Interstitial2,
            ad,
            if (timeout <= 0) 230 else timeout,
            adUnitId,
            data
        )
        // The paid-event listener is attached after the ad is cached and before onAdLoaded is
        // reported.
        ad.setOnPaidEventListener(PaidEventAndSuccessListener(3, paidEventCallback))
        listener.onAdLoaded(price)
    }
}
