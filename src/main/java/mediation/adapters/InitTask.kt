/*
 * Runs as a Runnable that starts one ad SDK with the given activity and app id, choosing the SDK
 * by mode. Because mode defaults to 2, the two-argument constructor that @JvmOverloads also
 * exposes to Java always takes the Amazon branch. Only the InMobi branch touches shared state: it
 * creates InterstitialController.instance when that is null and reads its readiness for consent.
 * Errors raised in the Amazon branch are logged and not rethrown.
 */
package mediation.adapters

import android.app.Activity
import app.ads.mediation.InterstitialController
import app.download.Logger2
import sdk.AdSdk
import adunits.AdUnitManager
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.MRAIDPolicy
import com.inmobi.sdk.InMobiSdk
import io.bidmachine.BidMachine
import org.json.JSONException
import org.json.JSONObject

// mode 0 starts BidMachine, 1 starts InMobi, anything else starts Amazon APS
internal class InitTask @JvmOverloads constructor(
    private val activity: Activity,
    private val appId: String,
    private val mode: Int = 2
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // Logging is always enabled and test mode is always off. BidMachine receives the
                // application context rather than the activity.
                BidMachine.setLoggingEnabled(true)
                BidMachine.setTestMode(false)
                BidMachine.initialize(activity.applicationContext, appId, BidMachineInitCallback())
            }

            1 -> {
                // The consent object holds partner_gdpr_consent_available set to the controller's
                // readiness. If put throws JSONException, the failure is logged and init still
                // receives the object without that key.
                val inmobiConsentObject = JSONObject()
                inmobiConsentObject.apply {
                    try {
                        // Creates the shared controller with 0 when none exists yet.
                        if (InterstitialController.instance == null) {
                            InterstitialController.instance = InterstitialController(0)
                        }
                        val controller = InterstitialController.instance!!
                        put(
                            "partner_gdpr_consent_available",
                            controller.isReady
                        )
                    } catch (e: JSONException) {
                        Logger2.debug(
                            "customAdapter: ",
                            "mediation log: max: customAdapter: external inmobi: failed to create consent JSON object: $e"
                        )
                    }
                }
                // Uses the Activity itself, not its application context, as BidMachine does.
                InMobiSdk.init(
                    activity,
                    appId,
                    inmobiConsentObject,
                    AdUnitManager(8)
                )
            }

            else -> {
                try {
                    // Registration with the app id comes first, and any exception in it skips
                    // every step that follows in this try block.
                    AdRegistration.getInstance(appId, activity)
                    val legacyVersions = arrayOf("1.0", "2.0", "3.0")
                    // These MRAID versions are set after registration and before the policy.
                    AdRegistration.setMRAIDSupportedVersions(legacyVersions)
                    AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
                    // Testing and logging are turned on only when the SDK config reports test
                    // mode. Otherwise they are not touched.
                    if (AdSdk.getInstance().config().isTestMode()) {
                        AdRegistration.enableTesting(true)
                        AdRegistration.enableLogging(true)
                        Logger2.debug("MultiMediation:", "maxAPS: APS test mode and logging ENABLED")
                    }
                    Logger2.debug(
                        "MultiMediation:",
                        "maxAPS: AdRegistration.getInstance completed with appId: $appId"
                    )
                } catch (e: Exception) {
                    // The failure is only logged, so run() returns normally and the caller sees no
                    // error.
                    Logger2.errorWithException(
                        "MultiMediation:",
                        "maxAPS: AdRegistration.getInstance failed",
                        e
                    )
                }
            }
        }
    }
}
