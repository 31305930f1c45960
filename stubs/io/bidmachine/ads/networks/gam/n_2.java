// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine.ads.networks.gam;

/** An ad unit of the GAM network. */
public class n_2 {
}
