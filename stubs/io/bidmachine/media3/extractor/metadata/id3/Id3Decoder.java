// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.extractor.metadata.id3;

/** Decodes ID3 tags. */
public final class Id3Decoder {
    /** Chooses the frames to decode, by the tag's major version and the frame id's four characters. */
    public interface FramePredicate {
        boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3);
    }
}
