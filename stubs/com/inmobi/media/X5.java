// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

/** The stand-in runs no SDK work, so the steps the bundled code posts do nothing. */
public class X5 {
    public static void a(X5 p0) {
    }

    public static void a(X5 p0, String p1) {
    }

    public static void a(X5 p0, String p1, String p2) {
    }

    public static void a(X5 p0, boolean p1, String p2) {
    }

    public static void b(X5 p0) {
    }

    public static void b(X5 p0, String p1) {
    }

    public static void b(X5 p0, String p1, String p2) {
    }

    public static void b(X5 p0, boolean p1, String p2) {
    }

    public static void c(X5 p0) {
    }

    public static void c(X5 p0, String p1, String p2) {
    }

    public static void d(X5 p0, String p1, String p2) {
    }
}
