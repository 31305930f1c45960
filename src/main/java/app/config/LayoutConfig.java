/*
 * Mutable holder of gravity, padding and an IgniteServiceStub listener.
 */
package app.config;

import app.connect.IgniteServiceStub;

public final class LayoutConfig {
    public int gravity;
    public IgniteServiceStub listener;
    public int padding;
}
