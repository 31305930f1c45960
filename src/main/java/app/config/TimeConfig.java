/*
 * Mutable holder of startMillis, endMillis and an IgniteServiceStub listener.
 */
package app.config;

import app.connect.IgniteServiceStub;

public final class TimeConfig {
    public int endMillis;
    public IgniteServiceStub listener;
    public int startMillis;
}
