/*
 * Singleton that holds one lazily built scope, created by ResultCallback.INSTANCE on first access.
 * kotlin's lazy is synchronized by default, so the initializer runs only once.
 */
package app.scope;

import kotlin.LazyKt;

import kotlin.Lazy;

public final class SharedScopeHolder implements SharedScopeProvider {
    public static final SharedScopeHolder INSTANCE = new SharedScopeHolder();
    public static final Lazy scope =
            LazyKt.lazy(ResultCallback.INSTANCE);

}
