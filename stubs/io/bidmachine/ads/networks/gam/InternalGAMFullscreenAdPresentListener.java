// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine.ads.networks.gam;

/** Hears how a full-screen GAM ad is shown; the stand-in shows nothing. */
public interface InternalGAMFullscreenAdPresentListener {
}
