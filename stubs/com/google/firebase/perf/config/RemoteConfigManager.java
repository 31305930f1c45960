// Plain stand-in for the Firebase Performance Monitoring remote config manager (the library is not served by the registry); called members only.
package com.google.firebase.perf.config;

public class RemoteConfigManager {
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    /** The one manager of the process. */
    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }
}
