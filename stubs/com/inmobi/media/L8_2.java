// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

import android.media.MediaPlayer;
import android.view.View;

/** The stand-in runs no SDK work, so the steps the bundled code posts do nothing. */
public class L8_2 extends View {
    public L8_2(android.content.Context context) {
        super(context);
    }

    public static void a(L8_2 p0) {
    }

    public static void b(L8_2 p0) {
    }

    public static void c(L8_2 p0, MediaPlayer p1, int p2, int p3) {
    }
}
