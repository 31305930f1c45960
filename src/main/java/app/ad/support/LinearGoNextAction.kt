/*
 * Runs one of three suspend jobs chosen by kind, and only kind 1 reads arg. Kind 0 re-runs a
 * VastParser's tryParse until it succeeds or five attempts are counted, then returns its result as
 * g1. Kind 1 stores a new countdown on a SessionInfo and publishes a matching state value into its
 * callback flow. Any other kind builds an a_2 from the Activity in source and calls updateValues.
 */
package app.ad.support

import android.app.Activity
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.c_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.d_2
import interstitial.VastParser
import kotlinx.coroutines.flow.MutableStateFlow
import ads.dispatch.SessionInfo
import tech.jalvalor.core_sdk.core.SdkDataRepository as a_2
import tech.jalvalor.cracklertbsdk.vast.VastData as g1

/**
 * Runs one of three suspend actions on [source], chosen by [kind].
 */
class LinearGoNextAction(val kind: Int, val source: Any) {

    suspend fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            // The attempt count is kept on the parser, so once it has reached five, later calls
            // skip parsing and return the stored result.
            val parser = source as VastParser
            // Parse again until it succeeds or five attempts were made
            if (parser.attempts < 5) {
                while (!parser.tryParse()) {
                    parser.attempts++
                    if (parser.attempts >= 5) {
                        break
                    }
                }
            }
            parser.result as g1?
        }
        1 -> {
            val countdown = arg as UInt
            val owner = source as SessionInfo
            
            MolocoLogger.info("LinearGoNextActionImpl", "Updating countdown to $countdown")
            
            owner.countdown = countdown

            // Zero maps to the fixed c_2.a, and any other value is wrapped, for example 3u becomes
            // d_2(3u). The same mapping is built again below for publishing, so the logged and
            // published states match.
            val suffix = when (countdown) {
                0u -> c_2.a
                else -> d_2(countdown)
            }
            
            MolocoLogger.info("LinearGoNextActionImpl", "Propagating state: $suffix")

            // The callback must really be a MutableStateFlow, or the cast below throws
            // ClassCastException.
            val result = when (countdown) {
                0u -> c_2.a
                else -> d_2(countdown)
            }

            (owner.callback as MutableStateFlow<Any?>).value = result
            Unit
        }
        else -> {
            val repo = a_2(source as Activity)
            repo.updateValues()
            Unit
        }
    }
}
