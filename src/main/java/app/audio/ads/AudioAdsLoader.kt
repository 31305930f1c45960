package app.audio.ads

import ads.mediation2.ActivityHolder
import com.evtavio.sdk.EvtavioConfig
import com.evtavio.sdk.EvtavioPlugin
import errors.ErrorReporter
import kotlinx.coroutines.CoroutineScope

/**
 * Starts the EvtaVio audio SDK with the game's key on the IO scope: the current activity, no
 * contextual-only signals or geolocation, test ads in test mode; then installs the ad callback.
 * The audio controller's periodic job polls the availability.
 */
fun AudioAdsLoader(appKey: String): suspend CoroutineScope.() -> Unit = {
    val activity = ActivityHolder.getInstance().getActivity()!!
    val config = EvtavioConfig.Builder()
        .onlySendContextualSignals(false)
        .sendGeoLocation(false)
        .forceTestAds(ErrorReporter.isTestMode())
        .build()
    EvtavioPlugin.initialize(activity, appKey, false, config)
    EvtavioPlugin.getInstance().setCallbacks(EvtavioAds.getCallback())
}
