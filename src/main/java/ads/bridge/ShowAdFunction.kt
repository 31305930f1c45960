package ads.bridge

import app.ads.callbacks.ActionDispatcher
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.h0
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
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (String) -> Unit {
    /**
     * t1 goes both to the show call and to its ActionDispatcher, so the dispatcher acts on the
     * same string that was shown.
     */
    override fun invoke(t1: String) {
        when (mode) {
            0 -> {
                (receiver as CrackleRewardedAd).run {
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.a_2.g(a, d, t1, b, c, e, true, ActionDispatcher(
                        8, this, t1
                    ), 0, 256)
                }
            }

            1 -> {
                (receiver as CrackleRewardedInterstitialAd).run {
                    com.moloco.sdk.internal.services.usertracker.RewardedAdManager.loadRewardedAd(a, d, t1, b, c, e, true, ActionDispatcher(
                        9, this, t1
                    ))
                }
            }

            2 -> {
                (receiver as CrackleAppOpenAd).run {
                    h0.g(a, c, t1, b, d, true, ActionDispatcher(
                        6, this, t1
                    ), 0, 128)
                }
            }

            else -> {
                (receiver as CrackleInterstitialAd).run {
                    CrackleInterstitialAd.Companion.a(a, c, t1, b, d, true, ActionDispatcher(
                        7, this, t1
                    ), 0, 128)
                }
            }
        }
    }
}
