// Stand-in for the Android side of the firebase_core Flutter plugin (not served); called members only.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class FlutterFirebaseCorePlugin {
    /** Completes the task with the name it was asked for. */
    public static void m(String name, TaskCompletionSource<String> task) {
        task.setResult(name);
    }
}
