// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.ui;

import android.view.View;
import io.bidmachine.media3.common.Player;
import io.bidmachine.media3.common.TrackGroup;

/** The player controls' track settings list: a click on a row selects its track. */
public class r {
    public q selected;

    public static void c(r adapter, Player player, TrackGroup group, q track, View view) {
        adapter.selected = track;
    }
}
