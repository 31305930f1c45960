package mediation.adapters

import app.interstitial.AppUtils
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import tracking.TrackingManager

/**
 * [OnInitializationCompleteListener] that fires when Google's Mobile Ads SDK initializes.
 *
 * Upon initialization, this listener:
 * 1. Logs a success message.
 * 2. Reports the successful initialization through [TrackingManager.externalMediation].
 */
public class AdInitListener : OnInitializationCompleteListener {

    /**
     * Called by the Google Mobile Ads SDK once initialization is complete.
     *
     * [initializationStatus] is not inspected; the method unconditionally logs success
     * and reports it.
     *
     * @param initializationStatus The [InitializationStatus] containing per-adapter initialization states.
     */
    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        AppUtils.debug("customAdapter: ", "mediation log: max: customAdapter: external: Google: init success")
        TrackingManager.instance
        // This report is sent on every call, so a second initialization callback would send a
        // second success event.
        TrackingManager.instance.track(
            "ps_custom_adapter_external", "", "init_callback", "gam", "success", "", "", "", ""
        )
    }
}
