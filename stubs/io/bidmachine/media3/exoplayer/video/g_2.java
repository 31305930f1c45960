// Plain stand-in for BidMachine's bundled media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.video;

import io.bidmachine.media3.common.VideoFrameProcessingException;
import io.bidmachine.media3.common.VideoSize;

/** The player's video sink; the stand-in plays nothing, so the steps it posts do nothing. */
public class g_2 {
    public static void a(g_2 sink, VideoSink.Listener listener, VideoSize videoSize) {
    }

    public static void c(g_2 sink, VideoSink.Listener listener, VideoFrameProcessingException error) {
    }
}
