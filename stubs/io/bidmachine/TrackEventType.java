// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine;

/** The kinds of events an ad tracks. */
public enum TrackEventType {
    Impression, Click, Show, Close, Error
}
