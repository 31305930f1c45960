// Plain stand-in for an internal class of the Ogury ad SDK (not served by the registry); called members only.
package com.ogury.ad.internal;

import kotlin.jvm.functions.Function0;

public class ca {
    /** Runs the task on the calling thread. */
    public static void a(Function0<?> task) {
        task.invoke();
    }
}
