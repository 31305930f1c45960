/*
 * One click listener shared by three targets, chosen by kind. 0 forwards to FooterFragment.d, 1
 * applies a playback speed taken from a k target, and any other value forwards to l_2.c. index is
 * either passed through or used as the chosen row.
 */
package app.footer;

import android.view.View;

import com.draratix.android.sdk.footer.FooterFragment;

import ui.k;
import ui.s_2;

import io.bidmachine.media3.ui.l_2;

import com.google.android.exoplayer2.Player;

public final class FooterClickHandler implements View.OnClickListener {
    public final int kind;
    public final int index;
    public final Object target;

    public FooterClickHandler(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                FooterFragment.d((FooterFragment) target, this.index, view);
                return;
            case 1:
                k adapter = (k) target;
                int selectedIndex = adapter.k;
                int position = this.index;
                s_2 presenter = adapter.l;
                // Picking the row already stored in adapter.k skips the speed change. For example,
                // with k = 2 a click on index 2 only dismisses, while index 0 applies j[0]. An
                // index outside j throws here.
                if (position != selectedIndex) {
                    float[] speeds = adapter.j;
                    float speed = speeds[position];
                    Player player = presenter.c0;
                    // With no player attached, the chosen speed is dropped while the dismiss still
                    // runs. Only the speed changes; the pitch of the current parameters is kept.
                    if (player != null) {
                        player.setPlaybackSpeed(speed);
                    }
                }
                presenter.l.dismiss();
                return;
            default:
                l_2.c((l_2) target, this.index, view);
                return;
        }
    }
}
