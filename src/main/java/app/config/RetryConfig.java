/*
 * Mutable holder of retryCount, retryDelay and an IgniteServiceStub listener.
 */
package app.config;

import app.connect.IgniteServiceStub;

public final class RetryConfig {
    public IgniteServiceStub listener;
    public int retryCount;
    public int retryDelay;
}
