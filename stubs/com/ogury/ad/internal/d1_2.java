// Plain stand-in for an internal class of the Ogury ad SDK (not served by the registry); called members only.
package com.ogury.ad.internal;

import android.view.View;

public class d1_2 {
    public static void a(d1_2 dialog) {
    }

    public static void a(d1_2 dialog, View view) {
    }
}
