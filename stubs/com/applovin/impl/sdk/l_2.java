// Stand-in for AppLovin's non-public task (a private lambda's class, renamed l_2 by the app's build; 13.1.0's com.applovin.impl.sdk.l has no such lambda) that androidx.room.a_2 kind 16 runs, under the app's renamed name. The library's own code created and ran it; the app never creates this kind.
package com.applovin.impl.sdk;

public final class l_2 {
    /** The task's run: nothing to do outside the library. */
    public static void b(l_2 task) {
    }
}
