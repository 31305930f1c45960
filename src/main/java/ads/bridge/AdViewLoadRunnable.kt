/*
 * Runs a follow-up ad-view load: run picks one of three loaders by caseIndex, where 0 is
 * AdWaterfallLoader, 1 is BannerLoader and any other value is BannerAdLoader. It passes the
 * captured request with attempt raised by one, so attempt 0 is sent as 1.
 */
package ads.bridge

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.ads.CrackleRelativeAdView
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

class AdViewLoadRunnable(
    val context: Context,
    val adFormats: List<Any>,
    val adUnitInfo: AdRequestInfo,
    val adRequestId: String,
    val listener: CrackleAdViewAdListener?,
    val bidPrice: Double,
    val attempt: Int,
    val caseIndex: Int,
) : Runnable {
    override fun run() {
        when (caseIndex) {
            0 -> AdWaterfallLoader.requestAds(
                context, adFormats, adUnitInfo, adRequestId, listener, bidPrice,
                attempt = attempt + 1
            )
            // adFormats is typed List<Any>, so this branch and the last keep only its
            // CrackleAdFormat elements. If there are none, those loaders receive an empty list,
            // while case 0 gets the list unfiltered.
            1 -> BannerLoader.load(
                context, adFormats.filterIsInstance<CrackleAdFormat>(), adUnitInfo, adRequestId, listener, bidPrice,
                attempt = attempt + 1
            )
            else -> BannerAdLoader.loadBanner(
                context, adFormats.filterIsInstance<CrackleAdFormat>(), adUnitInfo, adRequestId, listener, bidPrice,
                attemptIndex = attempt + 1
            )
        }
    }
}
