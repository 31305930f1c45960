/*
 * Runs one action chosen by the kind number given at construction, passing it the two stored
 * arguments cast to the types it needs. Kinds 0 to 4 return the called function's result, kinds 5
 * to 9 return Unit, and every other kind, negative ones included, takes the last branch.
 */
package app.ads.callbacks

import android.content.Context
import android.view.View

import com.ogury.ad.internal.g3_2
import com.ogury.ad.internal.g4_2
import com.ogury.ad.internal.n4_2
import com.ogury.ad.internal.r8
import com.ogury.ad.internal.v8
import com.ogury.ad.internal.x2_2

import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.ssp.SSP

// Runs one of several merged no-argument actions, chosen by kind.
class ActionDispatcher(val kind: Int, val arg1: Any?, val arg2: Any?) :
    () -> Any? {
    /**
     * These casts are checked only at run time, so a kind paired with arguments of other types
     * throws ClassCastException when the branch runs, not when the object is built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        0 -> g3_2.b(arg1 as com.ogury.ad.internal.h, arg2 as String)
        1 -> g4_2.a(arg1 as g4_2, arg2 as List<*>)
        2 -> r8.a(arg1 as r8, arg2 as n4_2)
        3 -> v8.a(arg1 as (Any?) -> Any?, arg2 as v8)
        4 -> x2_2.a(arg1 as x2_2, arg2 as View)
        5 -> {
            CrackleSdk.d(arg1 as Context, arg2 as SSP)
            Unit
        }

        // Kinds 6 to 9 start a load with the stored string and discard what loadAndReturnAd
        // returns, so the caller gets Unit.
        6 -> {
            (arg1 as CrackleAppOpenAd).loadAndReturnAd(arg2 as String)
            Unit
        }

        7 -> {
            (arg1 as CrackleInterstitialAd).loadAndReturnAd(arg2 as String)
            Unit
        }

        8 -> {
            (arg1 as CrackleRewardedAd).loadAndReturnAd(arg2 as String)
            Unit
        }

        9 -> {
            (arg1 as CrackleRewardedInterstitialAd).loadAndReturnAd(arg2 as String)
            Unit
        }

        else -> com.ogury.ad.common.a_2.a(arg1 as com.ogury.ad.common.a_2, arg2 as Context)
    }

}
