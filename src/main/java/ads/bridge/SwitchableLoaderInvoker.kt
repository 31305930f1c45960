/*
 * Runs one of two calls from untyped arguments, chosen by kind. Kind 0 treats target as a
 * CrackleAdLoader and starts a native ad load.
 */
package ads.bridge

import android.content.Context
import com.ogury.ad.common.a_2
import com.ogury.ad.internal.s7_2
import com.ogury.ad.internal.v_2
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdRequestInfo

class SwitchableLoaderInvoker(
    private val target: Any?,
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val thirdArg: Any?,
    private val kind: Int,
) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (kind) {
            // Kind 0 returns Unit. Any other kind returns the result of a_2.a. Each argument is
            // cast unchecked, so arguments of the wrong type throw ClassCastException when
            // invoked.
            0 -> {
                (target as CrackleAdLoader)
                    .loadNativeAd(
                        firstArg as (Any?) -> Unit,
                        secondArg as AdRequestInfo,
                        thirdArg as String,
                    )
                Unit
            }
            else -> a_2.a(
                target as a_2,
                firstArg as s7_2,
                secondArg as v_2,
                thirdArg as Context,
            )
        }
    }
}
