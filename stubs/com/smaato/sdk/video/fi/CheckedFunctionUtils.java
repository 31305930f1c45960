// Plain stand-in for the Smaato SDK's checked function helpers (not served by a registry), written from the app's callers.
package com.smaato.sdk.video.fi;

/** Chains two functions over one input. */
public final class CheckedFunctionUtils {
    private CheckedFunctionUtils() {
    }

    /** first, then second on its result. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object a(CheckedFunction first, CheckedFunction second, Object value) {
        return second.apply(first.apply(value));
    }

    /** second, then first on its result. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object b(CheckedFunction first, CheckedFunction second, Object value) {
        return first.apply(second.apply(value));
    }
}
