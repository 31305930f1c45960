// Stand-in for facebook-core's non-public task (a private lambda's class, renamed s_2 by the app's build) that androidx.room.a_2 kind 21 runs, under the app's renamed name. The library's own code created and ran it; the app never creates this kind.
package com.facebook.internal;

public final class s_2 {
    /** The task's run: nothing to do outside the library. */
    public static void g(s_2 task) {
    }
}
