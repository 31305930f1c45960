/*
 * Passes the result of a Google Mobile Ads app-open load on to a CrackleAdListener. On either
 * outcome, the response info string goes to CrackleSspManager.applyRemoteConfig first. On success,
 * the ad is cached with its CPM, then the paid-event listener is attached, and finally onAdLoaded
 * reports that CPM.
 */
package ads

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.CrackleAdFormat as AdFormat
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class AppOpenLoadCallback(
    private val cpm: Double,
    private val floor: Int,
    private val context: Context,
    private val adUnitId: String,
    private val paidListener: (Double) -> Unit,
    private val listener: CrackleAdListener,
    private val loadTracker: AdManagerSsp
) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        CrackleSspManager.applyRemoteConfig(context, loadAdError.responseInfo.toString())
        listener.onAdFailedToLoad(AdsError(loadAdError.code, loadAdError.message))
    }

    override fun onAdLoaded(appOpenAd: AppOpenAd) {
        CrackleSspManager.applyRemoteConfig(context, appOpenAd.responseInfo.toString())
        val ad = CrackleAd(cpm.toDouble(), 0, 0)
        // The cache lifetime comes from floor: a floor of 0 or below becomes 230, while a floor of
        // 500 stays 500.
        CrackleSspManager.cacheAd(
            context = context.applicationContext,
            ssp = "3",
            adFormat = AdFormat.AppOpen,
            ad = appOpenAd,
            adTTL = if (floor <= 0) 230 else floor,
            adUnitId = adUnitId,
            crackleAdParameter = ad
        )
        // The listener is attached after caching, so it is set on the same AppOpenAd instance held
        // in the cache.
        appOpenAd.onPaidEventListener =
            PaidEventAndSuccessListener(0, paidListener)
        listener.onAdLoaded(cpm.toDouble())
    }
}
