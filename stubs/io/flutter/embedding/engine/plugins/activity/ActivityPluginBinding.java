// Plain stand-in for the Flutter engine, written from the app's callers. Not Flutter's code.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;

import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.List;

/** What an ActivityAware plugin gets: the activity, and its activity results. */
public class ActivityPluginBinding {
    private final Activity activity;
    private final List<PluginRegistry.ActivityResultListener> activityResultListeners = new ArrayList<>();

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
        activityResultListeners.add(listener);
    }

    public void removeActivityResultListener(PluginRegistry.ActivityResultListener listener) {
        activityResultListeners.remove(listener);
    }

    /** Offers a result to each listener; true when one consumed it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean consumed = false;
        for (PluginRegistry.ActivityResultListener listener : new ArrayList<>(activityResultListeners)) {
            consumed = listener.onActivityResult(requestCode, resultCode, data) || consumed;
        }
        return consumed;
    }
}
