// Plain stand-in for the Android side of the firebase_core Flutter plugin (its generated messages), written from the app's callers.
package io.flutter.plugins.firebase.core;

/** The plugin's messages with Dart. */
public class GeneratedAndroidFirebaseCore {
    /** The options of a Firebase app that Dart asks to start. */
    public static final class CoreFirebaseOptions {
    }
}
