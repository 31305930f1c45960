// Plain stand-in for BidMachine's media3 copy of the video renderer listener (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.video;

/** Hears of a video renderer's events. */
public interface VideoRendererEventListener {
    /** A frame was rendered to [output] for the first time, at [renderTimeMs]. */
    default void onRenderedFirstFrame(Object output, long renderTimeMs) {
    }

    /** Hands a renderer's events to its listener. */
    final class EventDispatcher {
        private final VideoRendererEventListener listener;

        public EventDispatcher(VideoRendererEventListener listener) {
            this.listener = listener;
        }

        /** Tells the listener, if there is one, of the first rendered frame. */
        public static void g(EventDispatcher dispatcher, Object output, long renderTimeMs) {
            if (dispatcher.listener != null) {
                dispatcher.listener.onRenderedFirstFrame(output, renderTimeMs);
            }
        }

        /** A new input format; the stand-in's listener hears no format changes. */
        public static void b(EventDispatcher dispatcher, io.bidmachine.media3.common.Format format,
                io.bidmachine.media3.exoplayer.DecoderReuseEvaluation evaluation) {
        }
    }
}
