// Plain stand-in for the Smaato SDK's class factory (not served by a registry); called members only.
package com.smaato.sdk.core.di;

/** Builds one object from the container. */
public interface ClassFactory<T> {
    T get(DiConstructor diConstructor);
}
