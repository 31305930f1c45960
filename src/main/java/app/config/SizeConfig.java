/*
 * Mutable holder of minValue, maxValue and an IgniteServiceStub listener.
 */
package app.config;

import app.connect.IgniteServiceStub;

public final class SizeConfig {
    public IgniteServiceStub listener;
    public int maxValue;
    public int minValue;
}
