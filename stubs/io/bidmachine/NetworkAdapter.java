// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine;

/** The adapter of one ad network. */
public class NetworkAdapter {
}
