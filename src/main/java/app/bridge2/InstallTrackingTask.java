/*
 * Sends delayed install tracking from a Timer thread. It reloads GameConfig into
 * InstallReferrerHandler.config, reinitialises EventTracker with its context, and tags the install
 * "playstore_dl" when the installer package is on a short list, otherwise "unknown_dl". It then
 * sends two events, the install event and an "fb_amm" event: at once when there is no session id,
 * and as pending otherwise. Last, it marks the referrer as handled in the "prefs_misc"
 * preferences.
 */
package app.bridge2;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimerTask;

import app.admon.GameConfig;
import app.interstitial.AppUtils;

public final class InstallTrackingTask extends TimerTask {
    public final Context context;
    public final String installType;
    public final String source, medium, term, content, campaign, network, nonce, appName;
    public final String referrerData;

    public InstallTrackingTask(Context context, String installType, String source, String medium, String term, String content, String campaign, String network, String referrerData, String nonce, String appName) {
        super();
        this.context = context;
        this.installType = installType;
        this.source = source;
        this.medium = medium;
        this.term = term;
        this.content = content;
        this.campaign = campaign;
        this.network = network;
        this.referrerData = referrerData;
        this.nonce = nonce;
        this.appName = appName;
    }

    @Override
    public void run() {
        try {
            InstallReferrerHandler.config = GameConfig.getInstance();
            EventTracker.context = this.context;
            EventTracker.init();
            String publisherCode = "unknown_dl";
            // Package and preference lookups use the handler's static context, not the one passed
            // in, so both must be set.
            Context appContext = InstallReferrerHandler.appContext;

            try {
                // Only these two installer packages count as a Play Store download; a null
                // installer or any failure keeps "unknown_dl".
                ArrayList validDownloaders = new ArrayList(Arrays.asList("com.android.vending", "com.google.android.feedback"));
                String installerPackage = appContext.getPackageManager().getInstallerPackageName(appContext.getPackageName());
                if (installerPackage != null && validDownloaders.contains(installerPackage)) {
                    publisherCode = "playstore_dl";
                }
            } catch (Exception ex) {
                AppUtils.recordException(ex);
            }

            // An empty session id sends the events now; otherwise trackInstallPending is used,
            // which takes one argument fewer.
            if (InstallReferrerHandler.config.sessionId.equals("")) {
                EventTracker.trackInstall(this.installType, this.source, this.medium, publisherCode + "", this.term, this.content, this.campaign, "0", "");
                // The second event reuses the stored fields in other slots, for example content in
                // the medium position.
                EventTracker.trackInstall("fb_amm", this.source, this.content, this.network, this.referrerData, this.nonce, this.appName, "0", "");
            } else {
                EventTracker.trackInstallPending(this.installType, this.source, this.medium, publisherCode + "", this.term, this.content, this.campaign, "0");
                EventTracker.trackInstallPending("fb_amm", this.source, this.content, this.network, this.referrerData, this.nonce, this.appName, "0");
            }

            Log.i("cryptogram", "Install - Attempting pending tracking sync:" + InstallReferrerHandler.config.sessionId);

            // Set only after both events are handed on; an earlier exception skips this flag.
            InstallReferrerHandler.appContext.getSharedPreferences("prefs_misc", Context.MODE_PRIVATE).edit().putBoolean("install_referrer", true).apply();
        } catch (Exception e) {
            AppUtils.recordException(e);
        }
    }
}
