// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine.ads.networks.gam;

/** Hears how a GAM ad load ends; the stand-in loads nothing. */
public interface InternalLoadListener {
}
