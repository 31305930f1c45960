/*
 * Handles the Unity Ads initialization result by logging it and sending one tracking event. The
 * event carries "success" or "fail" as its fifth argument.
 */
package mediation.adapters

import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import errors.ErrorReporter
import tracking.TrackingManager

class UnityInitListener : IUnityAdsInitializationListener {
    override fun onInitializationComplete() {
        // Logs the SDK's own isInitialized value instead of assuming it is true inside this
        // callback.
        val isInitialized = UnityAds.isInitialized()
        ErrorReporter.logFlag(
            "mediation log: max: customAdapter: external: unity: init success: ",
            "customAdapter: ",
            isInitialized,
        )
        // The two callbacks send the same event and differ only in the outcome argument.
        TrackingManager.instance.track(
            "ps_custom_adapter_external",
            "",
            "init_callback",
            "unity",
            "success",
            "",
            "",
            "",
            "",
        )
    }

    override fun onInitializationFailed(
        error: UnityAds.UnityAdsInitializationError,
        message: String?,
    ) {
        // Only the message is logged; tracking records just the outcome.
        ErrorReporter.logCheckedConcat(
            message,
            "message",
            "mediation log: max: customAdapter: external: unity: init fail: ",
            message,
            "customAdapter: ",
        )
        TrackingManager.instance.track(
            "ps_custom_adapter_external",
            "",
            "init_callback",
            "unity",
            "fail",
            "",
            "",
            "",
            "",
        )
    }
}
