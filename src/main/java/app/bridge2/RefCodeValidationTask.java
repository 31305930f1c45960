/*
 * Reports a referral code from the install referrer after a delay. With no GameConfig session id
 * yet it reports a "missing" campaign; with one it reports "validating" with a "server" source and
 * an "auto" marker.
 */
package app.bridge2;

import android.util.Log;

import java.util.TimerTask;

public final class RefCodeValidationTask extends TimerTask {
    public final String refCode;
    public final InstallReferrerHandler owner;

    public RefCodeValidationTask(InstallReferrerHandler owner, String code) {
        super();
        this.owner = owner;
        this.refCode = code;
    }

    @Override
    public void run() {
        String sessionId = InstallReferrerHandler.config.sessionId;
        String code = refCode;
        String campaign;
        if (sessionId.equals("")) {
            campaign = "missing";
            EventTracker.trackInstall("install", "code", campaign, "refid", code, "", "", "0", "");
        } else {
            campaign = "validating";
            EventTracker.trackInstall("install", "code", campaign, "server", code, "auto", "", "0", "");
            Log.i("cryptogram", "Trying refcode:" + code);
        }
    }
}
