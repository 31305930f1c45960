/*
 * Receives a callback from the Facebook SDK and passes its result, together with this listener and
 * its code, to a UiRunnable run on AdsManager's activity UI thread.
 */
package app.bridge2;

import com.facebook.C_2;

import app.admon.AdsManager;
import app.uithread.UiRunnable;

public final class FacebookInstallListener implements com.facebook.v_2 {
    public final int kind;
    public final String code;

    public FacebookInstallListener(String code) {
        this.kind = 8;
        this.code = code;
    }

    @Override
    public void a(C_2 result) {
        AdsManager.activity.runOnUiThread(new UiRunnable(this, result, false, 14));
    }
}
