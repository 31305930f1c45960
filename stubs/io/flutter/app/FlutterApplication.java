// Plain stand-in for the Flutter engine, written from the app's callers. Not Flutter's code.
package io.flutter.app;

import android.app.Application;

/** The application base class of a Flutter app; nothing to start here. */
public class FlutterApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
