/*
 * Configures the AppLovin SDK with the game's app key, the user id and logging flags, then starts
 * its initialization on a background coroutine. initialize returns false at once when no activity
 * is held. Otherwise it returns true right after launching, before the SDK has finished. The
 * initialized flag starts false and this class never changes it. The companion's listener fields
 * are shared by all instances.
 */
package app.ads.max

import ads.mediation.DalvaVelController
import ads.mediation2.ActivityHolder
import sdk.AdSdk
import app.download.CoroutineLauncher
import app.sensor.AppUtils
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MaxSdkInitializer {

    var initialized: Boolean = false

    fun initialize(subscriber: DalvaVelController?, userId: String): Boolean {
        // Without a current activity nothing is configured or launched.
        val context = ActivityHolder.lazyValue?.activity ?: return false
        val configuration = AppLovinSdkInitializationConfiguration
            .builder(AppUtils.getGameSpecificValue("APPLOVIN_MAX_APP_KEY"), ActivityHolder.lazyValue!!.activity!!)
            .setMediationProvider("max")
            .build()
        val sdk = AppLovinSdk.getInstance(context)
        val settings = sdk.settings
        // An empty userId leaves the SDK's user identifier untouched.
        if (userId.isNotEmpty()) {
            settings.userIdentifier = userId
        }
        settings.isCreativeDebuggerEnabled = false
        // Verbose logging is only switched on in debug mode and is never explicitly switched off.
        if (AdSdk.getInstance().isDebug()) {
            settings.setVerboseLogging(true)
        }

        // The SDK itself is initialized asynchronously
        @Suppress("UNCHECKED_CAST")
        CoroutineLauncher.defaultScope.launch(
            block = AppLovinInitAction(
                context, configuration, this, subscriber, null
            ) as suspend CoroutineScope.() -> Unit
        )

        // True means initialization was started, not that it succeeded.
        return true
    }

    companion object {
        var maxAdListener: MaxAdListener? = null
        var maxAdRevenueListener: MaxAdRevenueListener? = null
    }
}
