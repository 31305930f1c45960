// Plain stand-in for the Flutter engine, written from the app's callers. Not Flutter's code.
package io.flutter;

import io.flutter.embedding.engine.loader.FlutterLoader;

/** Reaches the process-wide engine services; here only the loader. */
public final class FlutterInjector {
    private static final FlutterInjector INSTANCE = new FlutterInjector();

    private final FlutterLoader flutterLoader = new FlutterLoader();

    private FlutterInjector() {
    }

    public static FlutterInjector instance() {
        return INSTANCE;
    }

    public FlutterLoader flutterLoader() {
        return flutterLoader;
    }
}
