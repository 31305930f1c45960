/*
 * LoadResult that carries one SdkRuntime, fixed at construction in its wrapped field.
 */
package app.bridge;

import app.controller.SdkRuntime;

public final class WrappedState extends LoadResult {
    public final SdkRuntime wrapped;

    public WrappedState(SdkRuntime initializer) {
        this.wrapped = initializer;
    }
}
