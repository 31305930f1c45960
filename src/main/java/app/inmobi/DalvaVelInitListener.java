/*
 * Receives two initialization results for the same AdBridge. InMobi's callback marks "im" only
 * when error is null, and onInitialized marks "am".
 */
package app.inmobi;

import com.inmobi.sdk.SdkInitializationListener;

import app.ads3.AdsInitCallback;

import app.download.Logger2;

import app.mediation3.AdBridge;

public final class DalvaVelInitListener implements AdsInitCallback, SdkInitializationListener {
    public final AdBridge callback;

    public DalvaVelInitListener(AdBridge adBridge) {
        this.callback = adBridge;
    }

    @Override
    public void onInitializationComplete(Error error) {
        // On a non-null error only a log line is written, so "im" is not marked for that attempt.
        if (error != null) {
            Logger2.debug("DalvaVel:", "Inmobi: Initializing failed");
        } else {
            Logger2.debug("DalvaVel:", "Inmobi: Initializing success");
            this.callback.markAdPreparing("im");
        }
    }

    @Override
    public void onInitialized() {
        Logger2.debug("DalvaVel:", "PbAdmob: initialize: onInitialized");
        this.callback.markAdPreparing("am");
    }
}
