// Plain stand-in for an internal video ad-form class of the BidMachine rendering SDK (not served by the registry); called members only.
package io.bidmachine.rendering.internal.adform.video;

public final class a_2 {
    private String message;

    /** Takes a message from the video player; the stand-in keeps the last one. */
    public static void g(a_2 adForm, String message) {
        adForm.message = message;
    }
}
