/*
 * Holds a deferred ad load as a no-argument function. When invoked, it starts a fresh interstitial
 * load for mode 0, or calls CrackleAppOpenAd.g.h for any other mode, with the stored context,
 * request info, listener, timeout and bidding flag.
 */
package ads.bridge

import app.ads8.CacheAd
import android.content.Context
import app.functions.NoArgFunction
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.listener.CrackleAdListener

internal class AdLoadAction(

    private val context: Context,

    private val adUnitInfo: AdRequestInfo,

    private val adRequestId: String,

    private val listener: CrackleAdListener?,

    private val timeoutSeconds: Double,

    private val useBidding: Boolean,

    private val onAdLoaded: (CacheAd?) -> Unit,

    private val retryCount: Int,

    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                // Both calls get the same fixed arguments: two zeros, a new default
                // AdRequestConfig, false, AdErrors.internalError and the stored retryCount. Each
                // invocation therefore restarts the load from the same starting point.
                CrackleInterstitialAd.selectAndLoad(
                    context, adUnitInfo, adRequestId, listener, timeoutSeconds,
                    useBidding, onAdLoaded, 0, 0, AdRequestConfig(),
                    false, AdErrors.internalError, retryCount
                )
            }

            else -> {
                CrackleAppOpenAd.g.h(
                    context, adUnitInfo, adRequestId, listener, timeoutSeconds,
                    useBidding, onAdLoaded, 0, 0, AdRequestConfig(),
                    false, AdErrors.internalError, retryCount
                )
            }
        }
    }
}
