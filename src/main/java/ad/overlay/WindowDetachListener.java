/*
 * Window attach listener that, when its view leaves the window, clears the listener field of the
 * object it was built for, so that object no longer holds its callback.
 */
package ad.overlay;

import android.view.ViewTreeObserver;

import ad.util.DetachableClickListener;
import app.core.DialogButtonListener;

public final class WindowDetachListener implements ViewTreeObserver.OnWindowAttachListener {
    // 0: the target is a ChartboostAdapter, otherwise a DialogClickListener
    public final int kind;

    public final Object target;

    public WindowDetachListener(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    private final void attachNoop() {
    }

    private final void detachNoop() {
    }

    @Override 
    public final void onWindowAttached() {
        int i = this.kind;
    }

    @Override 
    public final void onWindowDetached() {
        int i = this.kind;
        // Any non-zero kind casts target to DialogButtonListener and 0 casts it to
        // DetachableClickListener; a target of the other type throws ClassCastException.
        if (i != 0) {
            ((DialogButtonListener) this.target).listener = null;
        } else {
            ((DetachableClickListener) this.target).listener = null;
        }
    }
}
