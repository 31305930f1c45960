// Plain stand-in for the Flutter engine, written from the app's callers. Not Flutter's code.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * An activity that owns a FlutterEngine. onCreate makes the engine, attaches it to this activity
 * and then calls configureFlutterEngine, so getFlutterEngine() is set once super.onCreate
 * returns. onDestroy detaches and destroys it. No Flutter view is shown.
 */
public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        flutterEngine.getPlugins().attachToActivity(this);
        configureFlutterEngine(flutterEngine);
    }

    /** Subclasses register plugins and channels here; nothing by default. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /** The engine, or null before onCreate and after onDestroy. */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public Context getContext() {
        return this;
    }

    /** Results go to the plugins' activity result listeners. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (flutterEngine != null) {
            flutterEngine.getPlugins().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (flutterEngine != null) {
            flutterEngine.destroy();
            flutterEngine = null;
        }
        super.onDestroy();
    }
}
