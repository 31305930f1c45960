package mediation.max3

import ads.mediation2.ActivityHolder
import app.sensor.AppUtils
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import io.bidmachine.rendering.internal.controller.CallbackDispatcher

/**
 * Starts the AppLovin SDK on the MAX path; the SDK answers through CallbackDispatcher's
 * onSdkInitialized, which sets the controller's networks and ad units up.
 */
class SdkInitializer {
    /** With [adUnitIds] only those ad units are started (selective init); null starts them all. */
    fun initialize(adUnitIds: List<Any?>?) {
        val activity = ActivityHolder.getInstance().activity ?: return
        val builder = AppLovinSdkInitializationConfiguration
            .builder(AppUtils.getGameSpecificValue("APPLOVIN_MAX_APP_KEY"), activity)
            .setMediationProvider("max")
        if (adUnitIds != null) builder.setAdUnitIds(adUnitIds.map { it.toString() })
        AppLovinSdk.getInstance(activity).initialize(builder.build(), CallbackDispatcher(0))
    }
}
