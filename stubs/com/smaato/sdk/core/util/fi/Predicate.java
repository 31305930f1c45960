// Plain stand-in for the Smaato SDK's predicate interface (not served by a registry), written from the app's callers.
package com.smaato.sdk.core.util.fi;

/** Tests a value. */
public interface Predicate<T> {
    boolean test(T value);
}
