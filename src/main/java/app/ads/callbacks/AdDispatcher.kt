/*
 * Kinds 2 to 5 each take an SSP and a CacheAd and show that cached ad through the matching SSP
 * method. Each builds a new listener from the ad's ssp and unit info plus fields of the captured
 * Crackle ad object, then clears a field on that object. Kind 1 fills a context array slot by
 * slot. Every cast throws ClassCastException when kind and arguments disagree.
 */
package app.ads.callbacks

import ads.RewardListenerWrapper
import ads.bridge.AdCacheCallback
import ads.bridge.AdEventListener
import ads.bridge.AdListenerWrapper
import ads.bridge.CacheAdInvoker
import ads.bridge.FallbackAdListener
import android.app.Activity
import android.net.Uri
import app.ads8.CacheAd
import com.ogury.ad.internal.c_2
import com.ogury.ad.internal.j4_2
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.ads.CachedInterstitialShowListener
import tech.jalvalor.core_sdk.core.AdRequestInfo as g2_2
import tech.jalvalor.core_sdk.core.AdRequestConfig as v1_2
import tech.jalvalor.core_sdk.ssp.SSP

// Several two-argument callbacks in one class; kind selects which one runs on the captured first and second values.
class AdDispatcher(
    @JvmField val kind: Int,
    @JvmField val first: Any,
    @JvmField val second: Any
) : Function2<Any?, Any?, Any?> {
    /**
     * Any kind outside 0 to 5 sets the BooleanRef to whether the Int p1 is nonzero, but only when
     * the captured request info's an is nonzero; otherwise the flag keeps its value.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> j4_2.a(first as j4_2, second as c_2, p1 as Boolean, p2 as Uri)
        // The counter is read and then incremented, so successive calls fill slots 0, 1, 2 in
        // order; p1 is unused, and a call past the array's size throws.
        1 -> (first as Array<CoroutineContext?>).set((second as Ref.IntRef).element++, p2 as CoroutineContext.Element)
        // The also block runs only after showAppOpenAd returns, so e stays set if the call throws;
        // the two timestamps come from separate clock reads and may differ.
        2 -> (p1 as SSP).showAppOpenAd(first as Activity, (p2 as CacheAd).ad, FallbackAdListener(
            (second as CrackleAppOpenAd).d, 0, 0, 0, System.currentTimeMillis(), first as Activity,
            System.currentTimeMillis().toString(), (p2 as CacheAd).ssp, (p2 as CacheAd).ssp,
            Initializer(18), (p2 as CacheAd).adUnitInfo, v1_2(),
            (second as CrackleAppOpenAd).b, true, false), CacheAdInvoker(p2 as CacheAd, 0), AdCacheCallback(p2 as CacheAd, 0)). also { (second as CrackleAppOpenAd).e = null }
        // Same shape as kind 2, but the listener also gets inHouseInfo, and 1 goes to the invoker
        // and callback.
        3 -> (p1 as SSP).showInterstitialAd(first as Activity, (p2 as CacheAd).ad, CachedInterstitialShowListener(
            (second as CrackleInterstitialAd).d, 0, 0, 0, System.currentTimeMillis(), first as Activity,
            System.currentTimeMillis().toString(), (p2 as CacheAd).ssp, (p2 as CacheAd).ssp, Initializer(19),
            (p2 as CacheAd).adUnitInfo, (p2 as CacheAd).inHouseInfo, v1_2(),
            (second as CrackleInterstitialAd).b, true, false), CacheAdInvoker(p2 as CacheAd, 1), AdCacheCallback(p2 as CacheAd, 1)
        ).also { (second as CrackleInterstitialAd).e = null }
        // Field c goes to both the listener and a RewardListenerWrapper; f, not e, is cleared, and
        // Initializer(21) runs only when the lambda is called.
        4 -> (p1 as SSP).showRewardedAd(first as Activity, (p2 as CacheAd).ad, AdListenerWrapper(
            (second as CrackleRewardedAd).e, 0, 0, 0, System.currentTimeMillis(), first as Activity,
            System.currentTimeMillis().toString(), (p2 as CacheAd).ssp, (p2 as CacheAd).ssp, { Initializer(21).invoke() },
            (p2 as CacheAd).adUnitInfo, (p2 as CacheAd).inHouseInfo, v1_2(),
            (second as CrackleRewardedAd).b, (second as CrackleRewardedAd).c, true, false), RewardListenerWrapper((second as CrackleRewardedAd).c, 2), CacheAdInvoker(p2 as CacheAd, 2), AdCacheCallback(p2 as CacheAd, 2)
        ).also { (second as CrackleRewardedAd).f = null }
        // Like kind 4 without inHouseInfo, passing 1 to RewardListenerWrapper and 3 to the invoker
        // and callback.
        5 -> (p1 as SSP).showRewardedInterstitialAd(first as Activity, (p2 as CacheAd).ad, AdEventListener(
            (second as CrackleRewardedInterstitialAd).e, 0, 0, 0, System.currentTimeMillis(), first as Activity,
            System.currentTimeMillis().toString(), (p2 as CacheAd).ssp, (p2 as CacheAd).ssp, Initializer(22),
            (p2 as CacheAd).adUnitInfo, v1_2(),
            (second as CrackleRewardedInterstitialAd).b, (second as CrackleRewardedInterstitialAd).c, true, false), RewardListenerWrapper((second as CrackleRewardedInterstitialAd).c, 1), CacheAdInvoker(p2 as CacheAd, 3), AdCacheCallback(p2 as CacheAd, 3)
        ).also { (second as CrackleRewardedInterstitialAd).f = null }
        else -> { if ((first as g2_2).an != 0) (second as Ref.BooleanRef).element = p1 as Int != 0; Unit }
    }
}
