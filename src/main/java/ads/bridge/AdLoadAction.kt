package ads.bridge

import android.content.Context
import app.functions.NoArgFunction
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.core.g2_2
import tech.jalvalor.core_sdk.core.v1_2
import tech.jalvalor.core_sdk.core.z1_2
import tech.jalvalor.core_sdk.listener.CrackleAdListener

/**
 * Deferred load of one ad unit; mode 0 loads an interstitial and any other value loads an app-open
 * ad.
 */
internal class AdLoadAction(

    private val context: Context,

    private val adUnitInfo: g2_2,

    private val adRequestId: String,

    private val listener: CrackleAdListener?,

    private val timeoutSeconds: Double,

    private val useBidding: Boolean,

    private val onAdLoaded: NoArgFunction,

    private val retryCount: Int,

    private val mode: Int
) : NoArgFunction {
    /**
     * Both branches pass the same argument list, so the stored retryCount, listener and onAdLoaded
     * reach either loader unchanged.
     */
    override fun invoke() {
        when (mode) {
            0 -> {
                CrackleInterstitialAd.g.b(
                    context, adUnitInfo, adRequestId, listener, timeoutSeconds,
                    useBidding, onAdLoaded, 0, 0, v1_2(),
                    false, z1_2.internalError, retryCount
                )
            }

            else -> {
                CrackleAppOpenAd.g.h(
                    context, adUnitInfo, adRequestId, listener, timeoutSeconds,
                    useBidding, onAdLoaded, 0, 0, v1_2(),
                    false, z1_2.internalError, retryCount
                )
            }
        }
    }
}
