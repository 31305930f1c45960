/*
 * Finishes a successful RTB interstitial load when the instance is invoked like a function. It
 * caches the ad with the bid's CPM, then reports that CPM twice, once scaled and once unscaled.
 */
package ads

import android.content.Context
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.CrackleAdFormat as AdFormat
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialAd
import tech.jalvalor.cracklertbsdk.data.AdDataInterstitial

class RtbInterstitialLoadCoroutine(
    private val data: AdDataInterstitial,
    private val context: Context,
    private val owner: CrackleRtbSspAdapter,
    private val ad: CrackleRtbInterstitialAd,
    private val floor: Int,
    private val adUnitId: String,
    private val onLoaded: (value: Double) -> Unit,
    private val listener: CrackleAdListener
) {
    operator fun invoke() {
        val cpm = data.cpm
        val adData = CrackleAd(cpm, 0, 0)
        // The cache lifetime is floor when it is positive, otherwise 230.
        CrackleSspManager.cacheAd(
            context = context.applicationContext,
            ssp = "10",
            adFormat = AdFormat.Interstitial,
            ad = ad,
            adTTL = if (floor <= 0) 230 else floor,
            adUnitId = adUnitId,
            crackleAdParameter = adData
        )
        // onLoaded receives the CPM divided by 1000, while the listener gets it raw; a CPM of
        // 1500.0 gives 1.5 and 1500.0 respectively.
        onLoaded.invoke(cpm.div(1000.0))
        listener.onAdLoaded(cpm)
    }

}
