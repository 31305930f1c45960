// Plain stand-in for the SafeDK SDK's application hook, written from the app's calls. Not SafeDK's code.
package com.safedk.android.internal;

import android.app.Application;

public final class DexBridge {
    private DexBridge() {
    }

    /** Called first in Application.onCreate; the stand-in has nothing to set up. */
    public static void appClassOnCreateBefore(Application application) {
    }
}
