// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine;

/** Hears that the ad networks have been registered. */
public interface NetworkRegistryCallback {
}
