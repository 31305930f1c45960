/*
 * Mutable holder of textSize, lineHeight and an IgniteServiceStub listener.
 */
package app.config;

import app.connect.IgniteServiceStub;

public final class StyleConfig {
    public int lineHeight;
    public IgniteServiceStub listener;
    public int textSize;
}
