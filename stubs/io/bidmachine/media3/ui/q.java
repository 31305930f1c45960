// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.ui;

/** One track in the player controls' track settings list. */
public final class q {
}
