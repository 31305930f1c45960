package ads.bridge

import app.ads8.AdManager
import app.ads8.BidPriceCalculator
import app.ads8.CacheAd
import app.ads8.RemoteErrorLogger
import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.UserAdUnitData

/**
 * Counts a native ad loaded through mediation for its ad unit, reports the publisher eCPM
 * to the loader's listener and hands the ad to [onLoaded].
 */
suspend fun CoroutineScope.runNativeAdMediation(
  loader: CrackleAdLoader,
  adUnitData: CacheAd,
  onLoaded: (CrackleNativeAd) -> Unit,
  adUnitInfo: AdRequestInfo,
) {
  // Load counting happens only when no floor price is in use. The listener and onLoaded run either
  // way.
  if (!loader.useFloorPrice.get()) {
    // Locks the shared userData so concurrent loads neither lose an increment nor add two entries
    // for one ad unit.
    synchronized(AdManager.userData) {
      // Any failure is logged and swallowed, so counting can never stop the ad from being
      // delivered.
      try {
        val existing = AdManager.userData.adUnits.find { e -> e.adUnitId == adUnitInfo.adUnitId }
        if (existing != null) {
          val ue = existing
          ue.adLoadCount = ue.adLoadCount + 1
        } else {
          // The first load for an ad unit starts its count at 1.
          AdManager.userData.adUnits.add(
            UserAdUnitData(adUnitInfo.adUnitId, adLoadCount = 1L)
          )
        }
      } catch (e: Throwable) {
        // Logs the first 10 lines of the stack trace.
        RemoteErrorLogger.saveErrorLogWithDefaults(
          Fc.n_2.P(
            "\n",
            Fc.n_2.T(Gc.l_2.Y0(D0.h.H(e)), 10),
          ),
          124,
          "AD_RET_ADL_NAT_MEDIATION_EXCEPTION",
          null,
          null,
          null,
          null,
          null,
        )
      }
    }
  }
  loader.listener?.onAdLoaded(
    BidPriceCalculator.getPublisherEcpm(
      adUnitData,
      loader.bidPrice,
    )
  )
  // The listener has already been told before this cast. If ad is not a CrackleNativeAd, the throw
  // comes after that report.
  onLoaded.invoke(adUnitData.ad as CrackleNativeAd)
}
