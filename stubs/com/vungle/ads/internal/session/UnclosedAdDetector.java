// Plain stand-in for an internal class of the Vungle SDK (not served by the registry); called members only.
package com.vungle.ads.internal.session;

/** The stand-in runs no SDK work, so the tasks it posts do nothing. */
public class UnclosedAdDetector {
    public static void a(UnclosedAdDetector detector, String adId) {
    }

    public static void c(UnclosedAdDetector detector) {
    }
}
