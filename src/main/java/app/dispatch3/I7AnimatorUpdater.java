/*
 * Listens to ValueAnimator updates and, on each update, passes the stored I7_2 target, the view
 * and the animator to a static Z0_2 method chosen by mode.
 */
package app.dispatch3;

import android.animation.ValueAnimator;
import android.view.View;

import com.inmobi.media.I7_2;
import com.inmobi.media.Z0_2;

/** Forwards animation updates to one of two Z0_2 handlers chosen by mode. */
public final class I7AnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final I7_2 target;
    public final View view;

    public I7AnimatorUpdater(I7_2 i7, View v, int mode) {
        this.mode = mode;
        this.target = i7;
        this.view = v;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Mode 0 calls Z0_2.a; all other modes call Z0_2.b.
        switch (mode) {
            case 0 -> Z0_2.a(target, view, animator);
            default -> Z0_2.b(target, view, animator);
        }
    }
}
