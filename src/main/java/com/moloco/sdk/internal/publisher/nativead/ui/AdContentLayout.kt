/*
 * Composes the body of a native ad by building a toggle button from two drawable painters,
 * wrapping VastSource.slotContent as a composable slot, and passing both to
 * AdComposeFactory.renderAd. The display state, modifier and callbacks go to renderAd as well.
 * NativeAdContent creates this class and passes its own flag word as parentChanged. Each call
 * either takes the composer.i() branch or redoes the whole build.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.PainterResources_androidKt
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdCallbacks
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdDisplayState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.AdComposeCallbacks
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.AdComposeFactory
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.ComposableSlotWrapper

// NativeAdContent
class AdContentLayout(
    private val state: NativeAdState,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val eventHandler: AdCallbacks,
    private val parentChanged: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, `$changed`: Int) {
        // Mask 11 keeps bits 0, 1 and 3, so only flag words like 2 or 6 (6 and 11 = 2) can take
        // the composer.i() branch, and only when composer.b() is true.
        if (`$changed` and 11 == 2 && composer.b()) {
            composer.i()
        } else {
            // The cast throws ClassCastException if displayState holds any other type.
            val adDisplayState = state.displayState as AdDisplayState
            // The same onClick fills all three callback slots, so each of them triggers one shared
            // action.
            val callbacks = AdComposeCallbacks(this.onClick, this.onClick, this.onClick)

            composer.A(-314360066)
            val ui = AdComposeFactory.toggleButton(
                0L,
                0L,
                0L,
                Alignment.Companion.a,
                null,
                Color.d,
                PainterResources_androidKt.a(2131231513, composer),
                PainterResources_androidKt.a(2131231514, composer),
                composer,
                152592384,
                559
            )
            composer.I()

            composer.A(1756131298)
            val composableSlot = ComposableLambdaKt.b(composer, -1279825651, ComposableSlotWrapper(VastSource.slotContent))
            composer.I()

            // The modifier's flags sit in bits 1 to 3 of parentChanged, and shl 3 and 112 moves
            // them to bits 4 to 6 for renderAd's second argument before the fixed flags are ORed
            // in; for example, 4 becomes 32.
            AdComposeFactory.renderAd(
                adDisplayState,
                modifier,
                Color.b,
                ui,
                null,
                null,
                null,
                callbacks,
                null,
                null,
                composableSlot,
                eventHandler,
                composer,
                (parentChanged shl 3 and 112) or 102457728,
                0,
                512
            )
        }
    }
}
