// Plain stand-in for an internal class of BidMachine's rendering (not served by the registry); called members only.
package io.bidmachine.rendering.internal;

/** A playing part of a rendered ad; the stand-in plays nothing. */
public class r_2 {
    public void pause() {
    }

    /** Another step the ad's tasks take on it; nothing to do in the stand-in. */
    public void m() {
    }
}
