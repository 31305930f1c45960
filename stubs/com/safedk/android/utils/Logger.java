// Plain stand-in for the SafeDK SDK's logger, written from the app's calls. Not SafeDK's code.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
