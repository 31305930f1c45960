/*
 * Runs the action chosen by type: type 0 builds and shows a mediation testing dialog on
 * NativeUtils.currentActivity with four entries whose selection goes to ResultCallback, and every
 * other type returns without doing anything.
 */
package app.admon;

import android.app.AlertDialog;

import app.bridge2.NativeUtils;

public final class DebugMenuRunnable implements Runnable {
    public final int type;

    private final void doNothing() {
    }

    private final void skip() {
    }

    public DebugMenuRunnable(int i) {
        this.type = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                AlertDialog.Builder builder = new AlertDialog.Builder(NativeUtils.currentActivity);
                builder.setTitle("Mediation Testing");
                builder.setItems(new CharSequence[]{"Show Debugger", "Show IT", "Show RV", "Show Banners"}, new ResultCallback());
                builder.create().show();
                return;
            default:
                return;
        }
    }
}
