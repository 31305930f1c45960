// Plain stand-in for an InMobi SDK internal class (not served by a registry): only the timed task the bundled code posts; the stand-in starts no SDK work.
package com.inmobi.media;

import android.content.Context;

public final class r_2 {
    private r_2() {
    }

    public static void a(f5_2 component, Context context, long timestamp) {
    }
}
