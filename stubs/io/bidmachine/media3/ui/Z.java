// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.ui;

/** One track row of the track selection list, holding the track's format. */
public class Z {
    public Object format;
}
