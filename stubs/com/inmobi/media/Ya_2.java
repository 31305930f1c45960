// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

public class Ya_2 {
    /** The last event code handed over, -1 before any. */
    public int lastCode = -1;

    void onCode(int code) {
        lastCode = code;
    }

    // The stand-in has no ad behind it, so its callbacks have nothing to forward.
    public static void a(Ya_2 target) {
    }

    public static void a(Ya_2 target, String value) {
    }

    public static void b(Ya_2 target) {
    }

    public static void c(Ya_2 target) {
    }
}
