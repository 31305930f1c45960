/*
 * Mutable holder of max, progress and an IgniteServiceStub listener.
 */
package app.config;

import app.connect.IgniteServiceStub;

public final class ProgressConfig {
    public int max;
    public IgniteServiceStub listener;
    public int progress;
}
