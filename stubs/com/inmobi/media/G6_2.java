// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

import android.content.Context;

/** The stand-in runs no SDK work, so the task it posts does nothing. */
public class G6_2 {
    public static void a(G6_2 self, Context context, String value, z6_2 listener) {
    }

    public static void a(G6_2 p0, Context p1) {
    }
}
