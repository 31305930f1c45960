// Plain stand-in for the HyBid (Verve) SDK class of this name (not served by a registry), written from the app's callers: no network.
package net.pubnative.lite.sdk;

/** Not initialized until initialize, which finishes at once, with no network. */
public final class HyBid {
    public interface InitialisationListener {
        void onInitialisationFinished(boolean success);
    }

    private static boolean initialized;
    private static final UserDataManager userDataManager = new UserDataManager();

    private HyBid() {
    }

    public static void initialize(String appToken, android.app.Application application, InitialisationListener listener) {
        initialized = true;
        if (listener != null) listener.onInitialisationFinished(true);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static UserDataManager getUserDataManager() {
        return userDataManager;
    }
}
