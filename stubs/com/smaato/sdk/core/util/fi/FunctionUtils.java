// Plain stand-in for the Smaato SDK class of this name (not served by a registry), written from the app's callers.
package com.smaato.sdk.core.util.fi;

public final class FunctionUtils {
    private FunctionUtils() {
    }

    /** The identity function's step: the value itself. */
    public static Object c(Object value) {
        return value;
    }
}
