// Stand-in for the firebase_core Flutter plugin's plugin registry (not served); called members only.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import java.util.HashMap;

public final class FlutterFirebasePluginRegistry {
    /** Gathers the registered plugins' constants for the app: no plugin is registered here, so none. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void b(FirebaseApp app, TaskCompletionSource task) {
        task.setResult(new HashMap<String, Object>());
    }
}
