/*
 * Turns a native ad into a composable that takes a modifier: it records whether the modifier
 * changed, wraps an AdContentLayout that receives those flags as a composable lambda, and hands it
 * to the AdRendererHost to render.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Modifier
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererHost
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdCallbacks

class NativeAdContent(
    private val adRenderer: AdRendererHost,
    private val state: NativeAdState,
    private val onClick: () -> Unit,
    private val eventHandler: AdCallbacks
    ) : (Modifier, Composer, Int) -> Unit {
    override fun invoke(modifier: Modifier, composer: Composer, `$changed`: Int
    ) {
        var changed = `$changed`

        // Bits 1 to 3 hold the modifier's flags, and when the caller left them at 0,
        // composer.l(modifier) chooses between 4 and 2.
        if (changed and 14 == 0) {
            changed = changed or (if (composer.l(modifier)) 4 else 2)
        }

        if (changed and 91 == 18 && composer.b()) {
            composer.i()
        } else {
            val adContent = ComposableLambdaKt.b(
                composer,
                1035844210,
                AdContentLayout(
                    state,
                    onClick,
                    modifier,
                    eventHandler,
                    changed
                )
            )
            adRenderer.render(adContent, composer, 6)
        }
    }
}
