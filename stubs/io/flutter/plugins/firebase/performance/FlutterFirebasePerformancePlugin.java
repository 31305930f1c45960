// Stand-in for the Android side of the firebase_performance Flutter plugin (not served); called members only.
package io.flutter.plugins.firebase.performance;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class FlutterFirebasePerformancePlugin {
    /** Nothing to reset on the stand-in: the task completes at once. */
    public static void f(FlutterFirebasePerformancePlugin plugin, TaskCompletionSource<Void> task) {
        task.setResult(null);
    }
}
