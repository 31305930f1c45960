/*
 * Mutable view settings: width, height, context, an IgniteServiceConnection, listener and texts;
 * subtitle starts empty, title starts null.
 */
package app.config;

import android.content.Context;

import app.connect.IgniteServiceConnection;
import app.connect.IgniteServiceStub;

public final class ViewConfig {
    public int height;
    public int width;
    public IgniteServiceConnection adView;
    public Context context;
    public String subtitle = "";
    public IgniteServiceStub listener;
    public String title;
}
