// Plain stand-in for a class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.common;

/** A group of tracks of one media item. */
public final class TrackGroup {
}
