// Plain stand-in for the Odeeo audio-ads SDK entry point (not served by a registry), written from the app's callers: no network.
package io.odeeo.sdk;

import android.app.Activity;

import io.odeeo.sdk.common.SdkInitializationListener;

/** An initialize answers initialized at once. */
public final class OdeeoSDK {
    private static SdkInitializationListener listener;

    private OdeeoSDK() {
    }

    public static void setOnInitializationListener(SdkInitializationListener initializationListener) {
        listener = initializationListener;
    }

    public static void initialize(Activity activity, String appKey) {
        if (listener != null) {
            listener.onInitializationSucceed();
        }
    }

    public static void setDoNotSell(boolean value) {
        // Nothing is sent from the stand-in.
    }
}
