/*
 * Captures the full argument set of one load attempt, so that a later run replays it as the
 * following attempt on one of three loaders, chosen by kind and reached through target. Every
 * loader argument but attempt passes through as stored. The isFirstAdRequest object is the same
 * instance on every run, so a value set on it by earlier attempts carries over.
 */
package ads.bridge

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs the next load attempt on [target] with the attempt counter increased by one.
 *
 * [kind]:
 * - `0` [AdWaterfallLoader.loadBidWaterfall]
 * - `1` [BannerLoader.loadFromSsps]
 * - otherwise [BannerAdLoader.loadFromNetworks]
 */
class AdLoadTask(
  val target: Any,
  val context: Context,
  val adFormats: List<CrackleAdFormat>,
  val adUnitInfo: AdRequestInfo,
  val adRequestId: String,
  val listener: CrackleAdViewAdListener?,
  val floor: Double,
  val useCache: Boolean,
  val isFirstAdRequest: AtomicBoolean,
  val onAdLoaded: () -> Unit,
  val onAdFailedToLoad: () -> Unit,
  val attempt: Int,
  val maxAttempts: Int,
  val crackleInAppBid: AdRequestConfig,
  val isBidding: Boolean,
  val adsError: AdsError,
  val timeoutMs: Int,
  val kind: Int,
) : Runnable {

  /**
   * Each run passes attempt + 1 without changing the stored attempt, so running one task twice
   * asks for the same next attempt twice: 2 becomes 3 both times.
   */
  override fun run() {
    // target must be the loader that matches kind. A mismatch, such as kind 1 with an
    // AdWaterfallLoader, throws ClassCastException and no load happens.
    when (kind) {
      0 -> (target as AdWaterfallLoader).loadBidWaterfall(
        context,
        adFormats,
        adUnitInfo,
        adRequestId,
        listener,
        floor,
        useCache,
        isFirstAdRequest,
        onAdLoaded,
        onAdFailedToLoad,
        attempt + 1,
        maxAttempts,
        crackleInAppBid,
        isBidding,
        adsError,
        timeoutMs,
      )
      // Values other than 0 and 1, negative ones included, fall through to the else branch and
      // loadFromNetworks.
      1 -> (target as BannerLoader).loadFromSsps(
        context,
        adFormats,
        adUnitInfo,
        adRequestId,
        listener,
        floor,
        useCache,
        isFirstAdRequest,
        onAdLoaded,
        onAdFailedToLoad,
        attempt + 1,
        maxAttempts,
        crackleInAppBid,
        isBidding,
        adsError,
        timeoutMs,
      )
      else -> (target as BannerAdLoader).loadFromNetworks(
        context,
        adFormats,
        adUnitInfo,
        adRequestId,
        listener,
        floor,
        useCache,
        isFirstAdRequest,
        onAdLoaded,
        onAdFailedToLoad,
        attempt + 1,
        maxAttempts,
        crackleInAppBid,
        isBidding,
        adsError,
        timeoutMs,
      )
    }
  }
}
