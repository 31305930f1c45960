/*
 * Dispatches reflective proxy calls by method name. When kind is nonzero, every call is handed to
 * QuackContext.f with the two listener fields cast to QuackContext and JavaScriptObject. When kind
 * is 0, known reward-video event names map to CrackleAdListener calls, and a close also reports a
 * reward to the CrackleUserRewardListener. Unmatched names do nothing.
 */
package ads

import com.koushikdutta.quack.JavaScriptObject
import com.koushikdutta.quack.QuackContext
import com.mbridge.msdk.out.RewardInfo
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

class RewardInvocationHandler(
    val kind: Int,
    val adListener: Any,
    val rewardListener: Any
) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any>?): Any? {
        if (kind != 0) return QuackContext.f(
            adListener as QuackContext?,
            rewardListener as JavaScriptObject?,
            proxy, method, args
        )
        // For kind 0 the constructor arguments must be the two Crackle listener types, or these
        // casts throw.
        val crackleAdListener = adListener as CrackleAdListener
        val crackleUserRewardListener = rewardListener as CrackleUserRewardListener
        // Failure messages are read from the second argument; a missing or non-string argument
        // gives an empty message with code 0.
        when (method.name) {
            "onVideoLoadSuccess" -> crackleAdListener.onAdLoaded(0.0)
            "onShowFail" -> crackleAdListener.onAdFailedToShow(
                AdsError(
                    0,
                    (args?.getOrNull(1) as? String) ?: ""
                )
            )
            "onVideoAdClicked" -> crackleAdListener.onAdClicked()
            "onVideoLoadFail" -> crackleAdListener.onAdFailedToLoad(
                AdsError(
                    0,
                    (args?.getOrNull(1) as? String) ?: ""
                )
            )
            "onAdShow" -> crackleAdListener.onAdDisplayed()
            "onAdClose" -> {
                crackleAdListener.onAdDismissed()
                val reward: CrackleReward
                (args?.getOrNull(1) as? RewardInfo).let {
                    // Only a completed view earns the reported reward
                    reward = if (it != null && it.isCompleteView) {
                        // If converting rewardAmount with toInt throws, runCatching makes the
                        // amount 0; the reward name is passed as given.
                        CrackleReward(
                            runCatching { it.rewardAmount.toInt() }.getOrDefault(0),
                            it.rewardName
                        )
                    } else {
                        // A missing RewardInfo or an incomplete view gives a default
                        // CrackleReward.
                        CrackleReward()
                    }
                }
                // On every close the reward callback follows onAdDismissed, even when the reward
                // is the default one.
                crackleUserRewardListener.onUserRewarded(reward)
            }
        }
        // The kind-0 path returns null whatever the method name.
        return null
    }
}
