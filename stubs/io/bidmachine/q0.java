// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine;

public class q0 {
    /** A step the SDK posts to its main thread; the stand-in has no pending work to run. */
    public static void b(q0 source) {
    }
}
