/*
 * Wraps one of several zero-argument calls in a single NoArgFunction, chosen by an integer
 * selector and applied to one captured target. Some selectors return a value: the target itself,
 * an iterator over an array or an iterable, or the result of a call built from the share plugin's
 * package name. Others perform a side effect, such as starting a player or destroying an ad view,
 * and return Unit.
 */
package app.ads.callbacks

import audio.AudioPlayerController as SoundController
import com.chartboost.sdk.impl.cd_2
import com.renlarix.sdk.RenlaRixBannerAd
import com.renlarix.sdk.RenlaRixInterstitialAd
import com.renlarix.sdk.RenlaRixOmniAd
import com.renlarix.sdk.RenlaRixRewardedAd
import com.renlarix.sdk.vast.VastAdRenderer
import com.ogury.ad.OguryBidTokenProvider
import com.ogury.ad.internal.j2_2
import com.ogury.ad.internal.s6
import com.ogury.ad.internal.u7_2
import kotlin.Unit as NoResult
import app.functions.NoArgFunction
import ads.AdHelper as SharePlugin
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.ads.CrackleRelativeAdView

/**
 * No-argument function that performs one of several calls; [kind] selects the
 * call and [target] is the value it captured.
 */
class ThunkInvoker(@JvmField val target: Any?, @JvmField val kind: Int) : NoArgFunction {

    override fun invoke(): Any? {
        val unit = NoResult
        // Any kind above 14, or below 0, falls to the last branch and casts the target to the
        // bid-token provider's expected type.
        return when (kind) {
            0 -> j2_2.a(target as j2_2)
            1 -> s6.a(target as s6)
            // The target is returned unchanged.
            2 -> target
            // The package name of the plugin's context is combined with the
            // ".flutter.share_provider" suffix through this call.
            3 -> androidx.compose.runtime.a_2.m(
                (target as SharePlugin).getContext().packageName,
                ".flutter.share_provider",
            )
            4 -> {
                val controller = target as SoundController
                // start() is called only when the controller reports that it is playing and a
                // player exists. Otherwise nothing happens and Unit is returned.
                if (controller.isPlaying) {
                    val player = controller.mediaPlayer
                    player?.start()
                }
                unit
            }
            5 -> (target as cd_2).b()
            6 -> RenlaRixBannerAd.c(target as RenlaRixBannerAd)
            7 -> RenlaRixInterstitialAd.d(target as RenlaRixInterstitialAd)
            8 -> RenlaRixOmniAd.f(target as RenlaRixOmniAd)
            9 -> RenlaRixRewardedAd.c(target as RenlaRixRewardedAd)
            10 -> VastAdRenderer.a(target as VastAdRenderer)
            // This returns an iterator over the array and does not copy it.
            11 -> (target as Array<*>).iterator()
            12 -> (target as Iterable<*>).iterator()
            13 -> {
                CrackleAdView.Companion
                (target as CrackleAdView).destroy()
                unit
            }
            14 -> {
                CrackleRelativeAdView.Companion
                (target as CrackleRelativeAdView).destroy()
                unit
            }
            else -> OguryBidTokenProvider.a(target as u7_2)
        }
    }
}
