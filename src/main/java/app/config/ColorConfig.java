/*
 * Mutable holder of two colour ints and an IgniteServiceStub listener.
 */
package app.config;

import app.connect.IgniteServiceStub;

public final class ColorConfig {
    public int primaryColor;
    public IgniteServiceStub listener;
    public int secondaryColor;
}
