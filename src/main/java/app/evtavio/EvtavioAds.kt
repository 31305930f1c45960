/*
 * Starts the Evtavio ad SDK and only logs ad-unit requests. initialize reads a game-specific key
 * and returns false if it is empty. Otherwise it returns true, whether setup was launched or
 * skipped. Setup runs on an IO coroutine: it needs a current activity, builds the config,
 * initializes the plugin, installs callbacks and then starts polling. The initialized flag on the
 * audio EvtavioAds controller is the shared state that guards against repeated setup.
 */
package app.evtavio

import ad.model.AdUnitData
import errors.ErrorReporter
import ads.mediation2.ActivityHolder
import ads.mediation2.AdmonMediation
import android.app.Activity
import app.ads.MediationErrorHandler
import app.download.CoroutineLauncher
import app.download.Logger2
import app.audio.ads.EvtavioAds as AdController2
import app.sensor.AppUtils
import com.evtavio.sdk.EvtavioConfig
import com.evtavio.sdk.EvtavioPlugin

sealed class EvtavioAds {

    companion object {

        const val TAG = "Audio: Caching"
        val apiVersion = 0

        init {
            LinkedHashMap<String, Any>()
        }

        fun initialize(): Boolean {
            Logger2.debug(TAG, " EvtaVioAds: initialize")
            val appKey = AppUtils.getGameSpecificValue("EVTAVIO_API_KEY")
            Logger2.debug(TAG, "EvtaVioAds: initialize: appKey = <redacted>")
            // Only an empty key makes the method return false, and every other branch below
            // returns true.
            val hasAppKey = appKey.isNotEmpty()
            if (!hasAppKey) {
                Logger2.debug(TAG, " EvtaVioAds: initialize: appKey is empty")
                return false
            }
            Logger2.debug(TAG, "AndroidCachingEvtaVioMediation: Initialize evtavio ads")
            // The flag is set on this thread just before launching. A repeated call returns early
            // even while the background setup is still running.
            if (AdController2.initialized) {
                Logger2.debug(
                    TAG,
                    "AndroidCachingEvtaVioMediation: Initialize already initialized returning"
                )
            } else if (appKey.isEmpty() || appKey == "null") {
                Logger2.debug(
                    TAG,
                    "AndroidCachingEvtaVioMediation: Initialize key is not valid returning"
                )
            } else {
                Logger2.debug(
                    TAG,
                    "AndroidCachingEvtaVioMediation: Initialize calling to initialize"
                )
                val scope = CoroutineLauncher.defaultScope
                AdController2.initialized = true
                CoroutineLauncher.launchIo({
                    AppUtils.noop()
                    val holder = ActivityHolder.lazyValue
                    // Needs an activity from the shared settings. When none is set, the flag is
                    // cleared so a later call can set up again.
                    val activity: Activity = ActivityHolder.getInstance().getActivity() ?: run {
                        AdController2.initialized = false
                        return@launchIo
                    }
                    // Contextual-only signals and geolocation are both turned off, and test ads
                    // are forced when ErrorReporter reports test mode.
                    val builder = EvtavioConfig.Builder()
                        .onlySendContextualSignals(false)
                        .sendGeoLocation(false)
                    val mediation = AdmonMediation.lazyScope
                    EvtavioPlugin.initialize(
                        activity,
                        appKey,
                        false,
                        builder.forceTestAds(ErrorReporter.isTestMode()).build()
                    )
                    // Callbacks are set only after initialize, and polling starts once both are
                    // done.
                    EvtavioPlugin.getInstance().setCallbacks(AdController2.createCallback())
                    AdController2.startPolling()
                }, MediationErrorHandler(24))
            }
            return true
        }

        /**
         * Only writes a debug line with the unit's name; no request is sent here.
         */
        fun requestAdUnit(adUnit: AdUnitData) {
            Logger2.debug(TAG, buildString {
                append(" EvtaVioAds: requestAdUnit: adUnitName = ")
                append(adUnit.name)
            })
        }
    }
}
