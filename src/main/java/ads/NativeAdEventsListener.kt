/*
 * Adapts a Google Mobile Ads AdListener to a CrackleAdViewAdListener. Clicks and impressions are
 * forwarded. A failed load first hands its response info string to
 * CrackleSspManager.applyRemoteConfig, then reports the error code and message. All branches on
 * variant run identical code.
 */
package ads

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

class NativeAdEventsListener(
    private val context: Context,
    private val listener: CrackleAdViewAdListener,
    private val onImpression: () -> Unit,
    private val variant: Int
) : AdListener() {
    override fun onAdClicked() {
        when (variant) {
            0 -> listener.onAdClicked()
            1 -> listener.onAdClicked()
            else -> listener.onAdClicked()
        }
    }

    /**
     * The response info is passed on before the listener hears of the failure.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        when (variant) {
            0 -> {
                CrackleSspManager.applyRemoteConfig(context, adError.responseInfo.toString())
                listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
            }
            1 -> {
                CrackleSspManager.applyRemoteConfig(context, adError.responseInfo.toString())
                listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
            }
            else -> {
                CrackleSspManager.applyRemoteConfig(context, adError.responseInfo.toString())
                listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
            }
        }
    }

    /**
     * Impressions go to the onImpression callback, not to the listener.
     */
    override fun onAdImpression() {
        when (variant) {
            0 -> onImpression()
            1 -> onImpression()
            else -> onImpression()
        }
    }
}
