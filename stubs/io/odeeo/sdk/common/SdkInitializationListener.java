// Plain stand-in for the Odeeo audio-ads SDK interface of this name (not served by a registry), written from the app's callers.
package io.odeeo.sdk.common;

/** Told once when OdeeoSDK.initialize ends. */
public interface SdkInitializationListener {
    default void onInitializationSucceed() {
    }

    void onInitializationFailed(int errorCode, String errorMessage);
}
