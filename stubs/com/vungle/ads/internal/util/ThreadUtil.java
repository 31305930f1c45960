// Plain stand-in for the Vungle SDK's thread helper (not served by the registry); called members only.
package com.vungle.ads.internal.util;

import kotlin.jvm.functions.Function0;

public class ThreadUtil {
    /** Runs the task on the calling thread. */
    public static void a(Function0<?> task) {
        task.invoke();
    }

    /** Runs the task on the calling thread. */
    public static void b(Function0<?> task) {
        task.invoke();
    }
}
