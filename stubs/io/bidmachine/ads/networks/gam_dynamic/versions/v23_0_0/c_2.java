// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0;

public class c_2 {
    /** A posted step of the adapter; the stand-in loads nothing, so there is nothing to do. */
    public static void a(c_2 source) {
    }
}
