/*
 * Starts a load chosen by kind from untyped arguments, with target as the view to load.
 */
package ads.bridge

import android.content.Context
import com.ogury.ad.common.a_2
import com.ogury.ad.internal.v_2
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.ads.CrackleRelativeAdView
import tech.jalvalor.core_sdk.core.AdRequestInfo

class SwitchableViewInvoker(
    private val target: Any?,
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // For kinds 0 and 1, secondArg is the String request id and firstArg is the AdRequestInfo.
        // Kind 0 loads a CrackleAdView and kind 1 a CrackleRelativeAdView, and both return Unit.
        // Any other kind returns a_2.a. A type mismatch in any cast throws ClassCastException.
        return when (kind) {
            0 -> {
                (target as CrackleAdView).loadWithRequestId(
                    this.secondArg as String,
                    this.firstArg as AdRequestInfo,
                )
                Unit
            }
            1 -> {
                (target as CrackleRelativeAdView).loadAdInternal(
                    this.secondArg as String,
                    this.firstArg as AdRequestInfo,
                )
                Unit
            }
            else -> a_2.a(
                target as a_2,
                firstArg as v_2,
                secondArg as Context,
            )
        }
    }
}
