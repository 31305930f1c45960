package app.dispatch;

import app.download.Logger2;

/**
 * UI-thread steps of the force close feature, chosen by kind. Kind 11 is the UI side of the reset
 * after the ad hid (ForceCloseOnAdHidden): ForceCloseXButtonTask puts no X button view on screen
 * yet, so there is no view to take down and the step only logs.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;

    public DispatchRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 11) {
            Logger2.debug("Feature:", "forceCloseButton: X button reset on the UI thread");
        }
    }
}
