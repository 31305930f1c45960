// Plain stand-in for the HyBid (Verve) SDK class of this name (not served by a registry), written from the app's callers: no network.
package net.pubnative.lite.sdk;

/** Nothing in the app starts the SDK here, so it answers not initialized. */
public final class HyBid {
    public interface InitialisationListener {
        void onInitialisationFinished(boolean success);
    }

    private static boolean initialized;
    private static final UserDataManager userDataManager = new UserDataManager();

    private HyBid() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static UserDataManager getUserDataManager() {
        return userDataManager;
    }
}
