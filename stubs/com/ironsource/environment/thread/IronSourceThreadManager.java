// Plain stand-in for the ironSource SDK's thread manager (not served by the registry); called members only.
package com.ironsource.environment.thread;

import java.util.concurrent.CountDownLatch;

public class IronSourceThreadManager {
    /** The task posted to release a thread waiting on the latch. */
    public static void c(CountDownLatch latch) {
        latch.countDown();
    }
}
