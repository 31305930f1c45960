package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's Flutter plugins with an Android side, added to the engine: connectivity and the crux
 * SDK plugin. A plugin that fails to attach is logged and the others still register.
 */
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new app.network.ConnectivityPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin connectivity_plus, app.network.ConnectivityPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new plugin.crux.CruxSdkPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin crux_sdk_android, plugin.crux.CruxSdkPlugin", e);
        }
    }
}
