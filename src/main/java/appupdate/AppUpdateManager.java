package appupdate;

import app.bridge2.InstallStateListener;

/** The app's handle on Play in-app updates. */
public interface AppUpdateManager {
    void unregisterListener(InstallStateListener listener);
}
