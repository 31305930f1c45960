// Plain stand-in for the InMobi SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.inmobi.ads;

/** An InMobi audio ad. */
public class InMobiAudio {
    /** A step the ad posts to its main thread; the stand-in plays nothing, so there is nothing to do. */
    public static void a(InMobiAudio ad) {
    }
}
