// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.core.appbgdetection;

/** The app is taken as in the foreground, so a posted task runs. */
public class AppBackgroundAwareHandler {
    public static void b(AppBackgroundAwareHandler handler, Runnable task) {
        task.run();
    }
}
