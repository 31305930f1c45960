// Plain stand-in for an internal class of the Chartboost SDK (not served by the registry); called members only.
package com.chartboost.sdk.impl;

public class j7_2 {
    /** The SDK's crash hook: the crash goes on to the handler that was installed before it. */
    public static void a(Thread.UncaughtExceptionHandler previous, Thread thread, Throwable exception) {
        if (previous != null) {
            previous.uncaughtException(thread, exception);
        }
    }
}
