// Plain stand-in for BidMachine's bundled media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.common;

/** A failure of the bundled player's video frame processing. */
public class VideoFrameProcessingException extends Exception {
}
