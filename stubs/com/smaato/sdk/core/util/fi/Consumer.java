// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.core.util.fi;

/** Takes a value. */
public interface Consumer<T> {
    void accept(T value);
}
