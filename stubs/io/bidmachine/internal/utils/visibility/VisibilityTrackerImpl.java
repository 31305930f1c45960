// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine.internal.utils.visibility;

/** Its lazily built log messages: the stand-in's message is the value it was given. */
public class VisibilityTrackerImpl {
    public static String c(String value) {
        return value;
    }

    public static String d(String value) {
        return value;
    }

    public static String e(String value) {
        return value;
    }

    public static String f(String value) {
        return value;
    }

    public static String g(String value) {
        return value;
    }

    public static String j(String value) {
        return value;
    }

    public static String k(String value) {
        return value;
    }
}
