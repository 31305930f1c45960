// Plain stand-in for BidMachine's bundled media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.audio;

import io.bidmachine.media3.common.Format;
import io.bidmachine.media3.exoplayer.DecoderReuseEvaluation;

/** Hears of an audio renderer's events. */
public interface AudioRendererEventListener {
    /** Hands a renderer's events to its listener; the stand-in plays nothing, so its steps do nothing. */
    final class EventDispatcher {
        public static void c(EventDispatcher dispatcher, Format format, DecoderReuseEvaluation evaluation) {
        }
    }
}
