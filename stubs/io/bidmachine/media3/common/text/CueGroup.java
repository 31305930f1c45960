// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.common.text;

/** The subtitle cues shown at one time. */
public final class CueGroup {
}
