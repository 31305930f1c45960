// Plain stand-in for the Flutter engine, written from the app's callers. Not Flutter's code.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;

/**
 * The engine: no Dart runs here. It holds the messenger (getDartExecutor), through which a host
 * program plays the Dart side, and the plugins.
 */
public class FlutterEngine {
    private final DartExecutor dartExecutor;
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        Context appContext = context.getApplicationContext();
        this.dartExecutor = new DartExecutor();
        this.plugins = new PluginRegistry(
                new FlutterPlugin.FlutterPluginBinding(appContext != null ? appContext : context, this));
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    /** Detaches every plugin. */
    public void destroy() {
        plugins.removeAll();
    }
}
