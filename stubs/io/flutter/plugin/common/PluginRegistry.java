// Plain stand-in for the Flutter engine, written from the app's callers. Not Flutter's code.
package io.flutter.plugin.common;

import android.content.Intent;

/** Listener types a plugin adds through its ActivityPluginBinding. */
public interface PluginRegistry {

    /** Gets activity results; returns true when it consumed the result. */
    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
