package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Used by PlaybackControlButton
class PlaybackSemantics : (SemanticsPropertyReceiver) -> Unit {
    /**
     * The same string goes to both calls, so each receiver gives its node one text for both
     * properties; the three receivers differ only in that string.
     */
    override fun invoke(props: SemanticsPropertyReceiver) {
        val text = "playback_control_button"
        SemanticsPropertiesKt.h(props, text)
        SemanticsPropertiesKt.k(props, text)
    }
}

/**
 * Holds no state, so one shared instance is enough for every caller.
 */
object WatermarkOverlaySemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(props: SemanticsPropertyReceiver) {
        val text = "Watermark Overlay"
        SemanticsPropertiesKt.h(props, text)
        SemanticsPropertiesKt.k(props, text)
    }
}

object AdBadgeSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(props: SemanticsPropertyReceiver) {
        val text = "Ad Badge"
        SemanticsPropertiesKt.h(props, text)
        SemanticsPropertiesKt.k(props, text)
    }
}
