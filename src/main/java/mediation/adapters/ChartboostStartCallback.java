/*
 * Handles completion of the Chartboost SDK start. A non-null StartError means failure, which is
 * logged with the error and tracked as "fail". A null error means success, which is logged and
 * tracked as "success".
 */
package mediation.adapters;

import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;

import app.download.Logger2;
import tracking.TrackingManager;

public final class ChartboostStartCallback implements StartCallback {
    @Override
    public final void onStartCompleted(StartError startError) {
        if (startError != null) {
            Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external: Chartboost: init fail: " + startError);
            TrackingManager.Companion.getInstance().track("ps_custom_adapter_external", "", "init_callback", "chartboost", "fail", "", "", "", "");
            // Returning here stops the success log and tracking from also firing after a failure.
            return;
        }
        Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external: Chartboost: init success");
        TrackingManager.Companion.getInstance().track("ps_custom_adapter_external", "", "init_callback", "chartboost", "success", "", "", "", "");
    }
}
