// Plain stand-in for the Quack JavaScript engine (not served by the registry); called members only.
package com.koushikdutta.quack;

/** A computation whose result the engine keeps once made. */
public interface MemoizeFunc<T> {
    T process();
}
