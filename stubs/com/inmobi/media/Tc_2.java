// Plain stand-in for an InMobi SDK internal class (not served by a registry): only the background tasks the bundled code posts; the stand-in starts no SDK work.
package com.inmobi.media;

import android.content.Context;

public final class Tc_2 {
    private Tc_2() {
    }

    public static void b(Context context) {
    }

    public static void d(Context context) {
    }
}
