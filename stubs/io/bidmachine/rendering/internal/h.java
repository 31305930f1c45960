// Plain stand-in for an internal class of BidMachine's rendering (not served by the registry); called members only.
package io.bidmachine.rendering.internal;

/** A part of a rendered ad a task steps on; the stand-in renders nothing. */
public class h {
    public void b() {
    }
}
