/*
 * Mutable holder of delayMillis, repeatCount and an IgniteServiceStub listener.
 */
package app.config;

import app.connect.IgniteServiceStub;

public final class DelayConfig {
    public int delayMillis;
    public IgniteServiceStub listener;
    public int repeatCount;
}
