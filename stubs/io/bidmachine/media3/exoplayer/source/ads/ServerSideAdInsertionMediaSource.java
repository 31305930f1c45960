// Plain stand-in for BidMachine's bundled media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.source.ads;

import media.SourceCaller;
import player.Timeline;

/** A media source with server-side inserted ads; the stand-in plays nothing, so its steps do nothing. */
public class ServerSideAdInsertionMediaSource {
    public static void a(ServerSideAdInsertionMediaSource source, SourceCaller caller, Timeline timeline) {
    }
}
