/*
 * Semantics blocks that label Compose nodes, each setting contentDescription and testTag to the
 * same fixed string so accessibility tools and UI tests find a node by one name. PlaybackSemantics
 * is a class that PlaybackControlButton instantiates, and its string also serves as that button's
 * key to the composer. The other two blocks are singletons.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Used by PlaybackControlButton
class PlaybackSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(props: SemanticsPropertyReceiver) {
        val text = "playback_control_button"
        props.contentDescription = text
        props.testTag = text
    }
}

object WatermarkOverlaySemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(props: SemanticsPropertyReceiver) {
        val text = "Watermark Overlay"
        props.contentDescription = text
        props.testTag = text
    }
}

object AdBadgeSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(props: SemanticsPropertyReceiver) {
        val text = "Ad Badge"
        props.contentDescription = text
        props.testTag = text
    }
}
