/*
 * Reacts to BidMachine initialization success by logging it and calling markAdPreparing with the
 * key "bd" on the bridge; this class has no failure path.
 */
package app.inmobi;

import io.bidmachine.InitializationCallback;

import app.download.Logger2;

import app.mediation3.AdBridge;

public final class BidmachineInitCallback implements InitializationCallback {
    public final AdBridge callback;

    public BidmachineInitCallback(AdBridge adBridge) {
        this.callback = adBridge;
    }

    @Override
    public final void onInitialized() {
        Logger2.debug("DalvaVel:", "Bidmachine: Initializing success");
        this.callback.markAdPreparing("bd");
    }
}
