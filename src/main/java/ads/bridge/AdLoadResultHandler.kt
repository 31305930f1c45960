/*
 * Adapts a one-argument callback into a call of AdWaterfallLoader.loadBidWaterfall for the native
 * format. The caller builds it with every waterfall argument but one, and invoke supplies the
 * missing one from its argument, picking which one by kind.
 */
package ads.bridge

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * Hands a bidding result back to the ad loader's waterfall.
 *
 * [kind] `0` → receives an [AdsError], [extra] holds the [AdRequestConfig];
 * otherwise → receives an [AdRequestConfig], [extra] holds the [AdsError].
 */
class AdLoadResultHandler(
  val context: Context,
  val adUnitInfo: AdRequestInfo,
  val adRequestId: String,
  val listener: CrackleAdViewAdListener?,
  val floor: Double,
  val useCache: Boolean,
  val onAdLoaded: () -> Unit,
  val onAdFailedToLoad: () -> Unit,
  val attempt: Int,
  val maxAttempts: Int,
  val extra: Any,
  val timeoutMs: Int,
  val kind: Int,
) : (Any) -> Any {

  override fun invoke(x: Any): Any {
    // Both branches pass the attempt unchanged, a fresh AtomicBoolean(false), a format list
    // holding only Native and true for bidding; only the casts of x and extra differ.
    when (kind) {
      // A wrong type fails its cast with a ClassCastException before loading starts, for example
      // kind 0 given an AdRequestConfig as x.
      0 -> AdWaterfallLoader.loadBidWaterfall(
        context,
        listOf(CrackleAdFormat.Native),
        adUnitInfo,
        adRequestId,
        listener,
        floor,
        useCache,
        AtomicBoolean(false),
        onAdLoaded,
        onAdFailedToLoad,
        attempt,
        maxAttempts,
        extra as AdRequestConfig,
        true,
        x as AdsError,
        timeoutMs,
      )
      else -> AdWaterfallLoader.loadBidWaterfall(
        context,
        listOf(CrackleAdFormat.Native),
        adUnitInfo,
        adRequestId,
        listener,
        floor,
        useCache,
        AtomicBoolean(false),
        onAdLoaded,
        onAdFailedToLoad,
        attempt,
        maxAttempts,
        x as AdRequestConfig,
        true,
        extra as AdsError,
        timeoutMs,
      )
    }
    // Unit only satisfies the (Any) -> Any type.
    return Unit
  }
}
