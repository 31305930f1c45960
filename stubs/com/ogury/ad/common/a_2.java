// Plain stand-in for an internal class of the Ogury ad SDK (not served by the registry); called members only.
package com.ogury.ad.common;

import android.content.Context;
import com.ogury.ad.internal.s7_2;
import com.ogury.ad.internal.v_2;
import com.ogury.ad.internal.z7_2;

/** The SDK's ad controller steps that the app's merged callbacks invoke; the stand-in loads nothing. */
public class a_2 {
    public static void a(a_2 controller, Context context) {
    }

    public static void a(a_2 controller, Context context, z7_2 info) {
    }

    public static void a(a_2 controller, v_2 request, Context context) {
    }

    public static void a(a_2 controller, v_2 request, Throwable error) {
    }

    public static void a(a_2 controller, s7_2 listener, v_2 request, Context context) {
    }
}
