/*
 * A MediaView that reports each touch to DetectTouchUtils before normal dispatch and requests a
 * fresh layout when attached to a window. Every requestLayout also posts a RunnableDispatcher for
 * this view. As a result, attaching triggers both an immediate layout request and a posted
 * follow-up.
 */
package ads;

import android.content.Context;
import android.view.MotionEvent;

import app.ads.callbacks.RunnableDispatcher;

import com.google.android.gms.ads.nativead.MediaView;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public final class StableMediaView extends MediaView {

    public StableMediaView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The touch is reported before dispatch, so it is recorded even if a child consumes the
        // event.
        DetectTouchUtils.viewOnTouch("com.google.ads", this, motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestLayout();
    }

    @Override
    protected void onMeasure(int i, int i2) {
        // The zero-size branch is never taken; the view is always measured normally.
        if (1 == 0) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(i, i2);
        }
    }

    @Override
    public final void requestLayout() {
        super.requestLayout();
        post(new RunnableDispatcher(this, 3));
    }
}
