// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

import android.content.Context;
import org.json.JSONObject;

/** The stand-in runs no SDK work, so the steps the bundled code posts do nothing. */
public class Q0_2 {
    public static void a(Context p0, Q0_2 p1) {
    }

    public static void a(Q0_2 p0, JSONObject p1) {
    }

    public static void a(Q0_2 p0, rc_2 p1) {
    }

    public static void d(Q0_2 p0) {
    }
}
