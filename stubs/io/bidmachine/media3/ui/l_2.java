// Stand-in for a settings row of BidMachine's repackaged media3 player controls: a click selects it.
package io.bidmachine.media3.ui;

import android.view.View;

public class l_2 {
    public int selected = -1;

    public static void c(l_2 row, int position, View view) {
        row.selected = position;
    }
}
