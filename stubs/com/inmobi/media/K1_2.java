// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

public class K1_2 {
    /** Hands the event code on to the target; the stand-in has no ad behind it, so nothing else follows. */
    public static void a(K1_2 source, Ya_2 target, int code) {
        target.onCode(code);
    }

    // The stand-in's ad has no state to advance, so its lifecycle callbacks have nothing to forward.
    public static void c(K1_2 source) {
    }

    public static void d(K1_2 source) {
    }

    public static void e(K1_2 source) {
    }

    public static void f(K1_2 source) {
    }

    public static void g(K1_2 source) {
    }
}
