package app.footer;

import android.view.View;

import com.draratix.android.sdk.footer.FooterFragment;

import ui.k;
import ui.s_2;

import io.bidmachine.media3.ui.l_2;

import n1.m0_2;
import n1.n0;
import n1.s0;
import n1.y_2;

/**
 * `kind` selects the behavior. 0 delegates to FooterFragment, 1 applies a playback speed choice on
 * target `k`, and any other value delegates to `l_2`.
 */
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
                // Choosing the row that is already selected changes no playback parameters, but
                // still reaches the dismiss call below.
                if (position != selectedIndex) {
                    float[] speeds = adapter.j;
                    // `index` must be a valid position in `speeds`, or this throws
                    // ArrayIndexOutOfBoundsException.
                    float speed = speeds[position];
                    s0 player = presenter.c0;
                    // With no player attached, the chosen speed is dropped while the dismiss still
                    // runs.
                    if (player != null) {
                        y_2 playerImpl = (y_2) player;
                        playerImpl.g0();
                        n0 current = playerImpl.k0.n;
                        // Only the speed changes. The second value of the current parameters is
                        // carried over unchanged.
                        n0 updated = new n0(speed, current.c);
                        playerImpl.g0();
                        // only apply the new playback parameters when they differ from the current ones
                        if (!playerImpl.k0.n.equals(updated)) {
                            m0_2 playbackInfo = playerImpl.k0.e(updated);
                            playerImpl.H++;
                            playerImpl.k.i.a(4, updated).b();
                            playerImpl.e0(playbackInfo, 0, 1, false, false, 5, -9223372036854775807L, -1, false);
                        }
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
