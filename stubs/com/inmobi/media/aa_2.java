// Plain stand-in for an InMobi SDK internal class (not served by a registry): only the background task the bundled code posts; the stand-in starts no SDK work.
package com.inmobi.media;

import android.content.Context;

public final class aa_2 {
    private aa_2() {
    }

    public static void a(Context context) {
    }

    public static void b(org.json.JSONObject json) {
    }
}
