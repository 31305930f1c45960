/*
 * When the BidMachine SDK reports that it has initialized, this logs and tracks a success event,
 * then sets the shared BidMachineAdapter.sdkInitialized flag to true.
 */
package mediation.adapters;

import io.bidmachine.InitializationCallback;

import app.download.Logger2;
import tracking.TrackingManager;

public final class BidMachineInitCallback implements InitializationCallback {
    @Override
    public final void onInitialized() {
        Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external: BidMachine: init success");
        TrackingManager.Companion.getInstance().track("ps_custom_adapter_external", "", "init_callback", "bidmachine", "success", "", "", "", "");
        BidMachineAdapter.sdkInitialized.set(true);
    }
}
