// Plain stand-in for BidMachine's bundled media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer;

/** Whether a decoder can be kept for a new format. */
public class DecoderReuseEvaluation {
}
