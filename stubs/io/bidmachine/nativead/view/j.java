// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine.nativead.view;

/** Builds the native ad view's parts lazily, by id; the stand-in builds none and answers the id. */
public final class j {
    private j() {
    }

    public static Object a(int id) {
        return id;
    }

    public static Object b(int id) {
        return id;
    }

    public static Object c(int id) {
        return id;
    }

    public static Object d(int id) {
        return id;
    }
}
