// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

import kotlin.jvm.functions.Function0;

public class e0_2 {
    /** Runs the task on the calling thread. */
    public static void a(Function0<?> task) {
        task.invoke();
    }

    /** Runs the task on the calling thread. */
    public static void b(Function0<?> task) {
        task.invoke();
    }
}
