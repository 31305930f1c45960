package app.bridge;

import controller.SdkInitializer;

/**
 * Unlike the SentinelState markers, this LoadResult carries an initializer.
 */
public final class WrappedState extends LoadResult {
    public final SdkInitializer wrapped;

    public WrappedState(SdkInitializer initializer) {
        this.wrapped = initializer;
    }
}
