package ads

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.cracklertbsdk.data.CrackleReward
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.cracklertbsdk.data.AdDataInterstitial
import tech.jalvalor.cracklertbsdk.data.AdDataRewarded
import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbInterstitialAdListener
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbRewardedAdListener

/**
 * The in-house RTB SSP's ("10") load listener: kind 0 for an interstitial, 1 for a rewarded ad. A
 * loaded ad is cached under its placement (a timeout of zero or less keeps it 230 minutes) before
 * the price reaches [listener]. Show-time events go to the listener the show task sets.
 */
class SdkRuntime(
    private val listener: CrackleAdListener,
    private val context: Context,
    private val helper: CrackleRtbSspAdapter,
    private val ad: Any,
    private val timeout: Int,
    private val placement: String,
    private val onRevenue: (Double) -> Unit,
    private val kind: Int
) : CrackleRtbInterstitialAdListener, CrackleRtbRewardedAdListener {

    override fun onAdLoadSucceeded(data: AdDataInterstitial) = loaded(data.cpm)

    override fun onAdLoadSucceeded(data: AdDataRewarded) = loaded(data.cpm)

    private fun loaded(price: Double) {
        CrackleSspManager.cacheAd(
            context.applicationContext,
            "10",
            if (kind == 0) CrackleAdFormat.Interstitial2 else CrackleAdFormat.Rewarded2,
            ad,
            if (timeout <= 0) 230 else timeout,
            placement,
            CrackleAd(price, 0, 0)
        )
        listener.onAdLoaded(price)
    }

    override fun onAdLoadFailed(error: AdError) {
        listener.onAdFailedToLoad(AdsError(error.code, error.message))
    }

    override fun onAdDisplayed() {}

    override fun onAdHidden() {}

    override fun onAdFailedToDisplay() {}

    override fun onAdDismissed() {}

    override fun onAdClicked() {}

    override fun onAdImpression() {}

    override fun onUserRewarded(rwd: CrackleReward) {}
}
