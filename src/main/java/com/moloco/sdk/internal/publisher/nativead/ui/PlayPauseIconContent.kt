/*
 * Draws the play/pause icon inside PlaybackControlButton's crossfade. The boolean picks one of two
 * drawable resources, which becomes a painter shown by PainterIcon along with the stored onClick.
 * parentChanged is the button's flag word, and only onClick's bits are passed on from it.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.PainterResources_androidKt
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.PainterIcon

// Content of PlaybackControlButton
class PlayPauseIconContent(
    private val onClick: () -> Unit,
    private val parentChanged: Int
) : (Boolean, Composer, Int) -> Unit {
    override fun invoke(playPauseState: Boolean, composer: Composer, `$changed2`: Int) {
        var `$changed`: Int = `$changed2`

        if (`$changed` and 14 == 0) {
            // A caller leaving bits 1 to 3 at 0 gets 4 or 2 here, chosen by
            // composer.m(playPauseState).
            `$changed` = `$changed` or (if (composer.m(playPauseState)) 4 else 2)
        }

        // Skip when the input is unchanged and the composer allows skipping
        if (`$changed` and 91 == 18 && composer.b()) {
            composer.i()
        } else {
            // Drawable resource ids for the two playback states
            val iconRes = if (playPauseState) 2131231511 else 2131231512

            PainterIcon(
                PainterResources_androidKt.a(iconRes, composer),
                this.onClick,
                null,
                false,
                "play/pause",
                Color.d,
                0L,
                0L,
                null,
                0L,
                composer,
                (parentChanged shr 3 and 112) or 221192,
                972
            )
        }
    }
}
