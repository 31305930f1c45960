package ads.bridge

import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd

/**
 * Show callback bound to the ad object in receiver. Mode selects the cast: 0 rewarded, 1 rewarded
 * interstitial, 2 app-open, other interstitial. A receiver of another class throws
 * ClassCastException.
 */
internal class ShowAdFunction(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val mode: Int
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (String) -> Any? {
    /**
     * The bound ad's loadAndReturnAd with t1 as the request id; that load re-binds the same
     * function for its retry, so a retry acts on the same ad.
     */
    override fun invoke(t1: String): Any? {
        return when (mode) {
            0 -> (receiver as CrackleRewardedAd).loadAndReturnAd(t1)

            1 -> (receiver as CrackleRewardedInterstitialAd).loadAndReturnAd(t1)

            2 -> (receiver as CrackleAppOpenAd).loadAndReturnAd(t1)

            else -> (receiver as CrackleInterstitialAd).loadAndReturnAd(t1)
        }
    }
}
