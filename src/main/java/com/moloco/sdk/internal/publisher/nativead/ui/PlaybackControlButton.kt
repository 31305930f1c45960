/*
 * Builds a padded play/pause control aligned inside a BoxScope and crossfades between the two icon
 * states when playPauseState flips. Change flags are gathered for its three arguments. A
 * PlaybackSemantics instance is kept through the composer. The full flag word goes to
 * PlayPauseIconContent so the icon can pass on onClick's bits.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.animation.CrossfadeKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object PlaybackControlButton : (BoxScope, Boolean, () -> Unit, Composer, Int) -> Unit {
    override fun invoke(boxScope: BoxScope, playPauseState: Boolean, onClick: () -> Unit, composer: Composer, `$changed`: Int) {
        var `$changed` = `$changed`

        // Record which arguments changed since the last composition
        if (`$changed` and 14 == 0) {
            `$changed` = `$changed` or (if (composer.l(boxScope)) 4 else 2)
        }
        if (`$changed` and 112 == 0) {
            `$changed` = `$changed` or (if (composer.m(playPauseState)) 32 else 16)
        }
        if (`$changed` and 896 == 0) {
            `$changed` = `$changed` or (if (composer.l(onClick)) 256 else 128)
        }

        // 5851 masks the three 3-bit argument slots plus bits 0 and 10, and 1170 is 2 + 16 + 128 +
        // 1024. So skipping is possible only when every slot holds its low value and composer.b()
        // is true.
        if (`$changed` and 5851 == 1170 && composer.b()) {
            composer.i()
        } else {
            val modifier = PaddingKt.e(
                boxScope.a(Modifier.Companion.b, Alignment.Companion.h),
                4f
            )

            composer.A(1157296644)
            val id = composer.l("playback_control_button")
            var value = composer.B()
            // A new PlaybackSemantics is created and stored through composer.v only when l returns
            // true or B returns Composer.Companion.a; otherwise the stored instance is reused.
            if (id || value == Composer.Companion.a) {
                value = PlaybackSemantics()
                composer.v(value)
            }
            composer.I()

            CrossfadeKt.b(
                playPauseState,
                SemanticsModifierKt.b(modifier, false, value as (SemanticsPropertyReceiver) -> Unit),
                null,
                ComposableLambdaKt.b(
                    composer,
                    1776469658,
                    PlayPauseIconContent(onClick, `$changed`)
                ),
                composer,
                ((`$changed` shr 3) and 14) or 3072,
                4
            )
        }
    }
}
