// Plain stand-in for the RenlaRix SDK's callback type (not served by a registry); called members only.
package com.renlarix.sdk.internal;

/** Hears one value. */
public interface Callback<T> {
    void call(T value);
}
