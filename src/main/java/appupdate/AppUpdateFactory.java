/*
 * Lazily builds one AppUpdateManagerImpl and returns that same instance on every later call.
 */
package appupdate;

import android.content.Context;

/** Hands out one AppUpdateManagerImpl per process. */
public final class AppUpdateFactory {
    private static AppUpdateManagerImpl sharedCache;

    private AppUpdateFactory() {
    }

    /**
     * Synchronized so two racing first calls cannot build two managers.
     */
    public static synchronized AppUpdateManager getSharedCache(Context context) {
        if (sharedCache == null) {
            sharedCache = new AppUpdateManagerImpl(context.getApplicationContext());
        }
        return sharedCache;
    }
}
