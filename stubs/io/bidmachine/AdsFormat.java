// Plain stand-in for the BidMachine SDK enum of this name (not served by the registry); the app only names the type.
package io.bidmachine;

public enum AdsFormat {
}
