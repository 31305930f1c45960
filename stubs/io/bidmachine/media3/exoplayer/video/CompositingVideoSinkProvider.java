// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.video;

public final class CompositingVideoSinkProvider {
    /** A step the provider posts for its video sink; the stand-in renders nothing, so there is nothing to do. */
    public static void b(CompositingVideoSinkProvider provider) {
    }
}
