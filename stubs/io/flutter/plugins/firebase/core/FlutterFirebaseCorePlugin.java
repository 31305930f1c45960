// Stand-in for the Android side of the firebase_core Flutter plugin (not served); called members only.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class FlutterFirebaseCorePlugin {
    /** Completes the task with the name it was asked for. */
    public static void m(String name, TaskCompletionSource<String> task) {
        task.setResult(name);
    }

    /** The start of the named app with the options: no Firebase app is started, the task completes with null. */
    @SuppressWarnings("unchecked")
    public static void k(FlutterFirebaseCorePlugin plugin, GeneratedAndroidFirebaseCore.CoreFirebaseOptions options, String appName, TaskCompletionSource<?> completion) {
        ((TaskCompletionSource<Object>) completion).setResult(null);
    }
}
