// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine;

/** The stand-in runs no SDK work, so the tasks it posts do nothing. */
public class q {
    public static void c(q target) {
    }
}
