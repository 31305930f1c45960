// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.extractor.mp3;

/** Extracts MP3 streams. */
public final class Mp3Extractor {
    /** Whether the ID3 frame is decoded; the stand-in keeps every frame. */
    public static boolean b(int majorVersion, int id0, int id1, int id2, int id3) {
        return true;
    }
}
