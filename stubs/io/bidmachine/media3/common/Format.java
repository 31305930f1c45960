// Plain stand-in for BidMachine's bundled media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.common;

/** A media format of the bundled player. */
public class Format {
}
