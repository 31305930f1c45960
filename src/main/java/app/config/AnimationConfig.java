/*
 * Mutable holder of durationMillis, an easing code and an IgniteServiceStub listener.
 */
package app.config;

import app.connect.IgniteServiceStub;

public final class AnimationConfig {
    public int durationMillis;
    public IgniteServiceStub listener;
    public int easing;
}
