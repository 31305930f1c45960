// Plain stand-in for the Smaato SDK's checked function interface (not served by a registry), written from the app's callers.
package com.smaato.sdk.video.fi;

/** Maps a value to a result. */
public interface CheckedFunction<T, R> {
    R apply(T value);
}
