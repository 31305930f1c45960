// Plain stand-in for the Smaato SDK's function interface (not served by a registry), written from the app's callers.
package com.smaato.sdk.core.util.fi;

/** Maps a value to a result. */
public interface Function<T, R> {
    R apply(T value);
}
