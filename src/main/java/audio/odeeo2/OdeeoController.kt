/*
 * Manages the Odeeo audio SDK for the app: it records consent, gates SDK start-up on it and
 * estimates a CPM for mediation. setUserConsent updates the consent flags and the do-not-sell
 * setting and then calls initializeOdeeo. Start-up also needs a usable app key and sdkEnabled.
 * config must be assigned before getEstimatedCpm runs.
 */
package audio.odeeo2

import ads.mediation2.ActivityHolder
import android.app.Activity
import app.audio.mediation.AudioMediatedLayerRuntime
import app.bridge2.SdkActionTask
import app.download.Logger2
import app.feature.FeatureConfigHolder
import app.sensor.AppUtils
import audio.consent.OdeeoConsentState
import audio.odeeo.OdeeoInitListener
import audio2.AudioController
import io.odeeo.sdk.OdeeoSDK
import sdk.AdSdk
import ads.mediation2.services

class OdeeoController {

    lateinit var config: AudioController
    var consentGiven = false
    var sdkEnabled = false
    var consentRequired = false

    // Historical Odeeo revenue as CPM, scaled by the configured multiplier; 0 when the logic switch is 1
    suspend fun getEstimatedCpm(): Double {
        val historicalClient = AdSdk.getInstance().services.historicalClient
        val impressionCount = ((config.configHolder.second as FeatureConfigHolder).delegate as AudioMediatedLayerRuntime).impressionCountFromOdeeo
        // The revenue is multiplied by 1000 to turn it into a per-thousand figure; e.g. 0.002
        // becomes 2.0, and with a multiplier of 1.5 the result is 3.0, while negative products
        // clamp to 0.0.
        val revenue = historicalClient.getAdRevenue(6, impressionCount) * 1000

        val runtime = (config.configHolder.second as FeatureConfigHolder).delegate as AudioMediatedLayerRuntime
        val odeeoCpmMultiplier = runtime.odeeoCPMMultiplier
        return if (runtime.mediationLogicSwitch == 1) 0.0 else Math.max(0.0, revenue * odeeoCpmMultiplier)
    }

    fun initializeOdeeo() {
        Logger2.debug("Audio:", "Odeeo: Odeeo initialize call: " + consentGiven + " false")
        if (consentGiven) {
            val appKey = AppUtils.getGameSpecificValue("ODEEO_APP_KEY")
            // The literal text "null" is rejected together with an empty key, so both count as an
            // unset key.
            if (appKey.isNotEmpty() && appKey != "null" && sdkEnabled) {
                val odeeoAppKey = AppUtils.getGameSpecificValue("ODEEO_APP_KEY")
                OdeeoSDK.setOnInitializationListener(OdeeoInitListener(1))
                // This throws if no activity is held; start-up is posted to the UI thread as a
                // task that carries the key.
                val activity: Activity = ActivityHolder.getInstance().activity!!
                activity.runOnUiThread(SdkActionTask(odeeoAppKey, 4))
            }
        }
    }

    /**
     * Withdrawn consent only clears consentGiven here, with no SDK call; granted consent sets
     * do-not-sell to false when consent is required and to true otherwise, and only when the SDK
     * is enabled.
     */
    fun setUserConsent(choice: Int, consent: Boolean) {
        consentGiven = consent
        if (consent) {
            val enabled = sdkEnabled
            if (enabled && consentRequired) {
                OdeeoConsentState.isConsentSet = true
                OdeeoSDK.setDoNotSell(false)
                if (consentGiven) {
                    initializeOdeeo()
                }
            } else if (enabled) {
                OdeeoConsentState.isConsentSet = true
                OdeeoSDK.setDoNotSell(true)
                if (consentGiven) {
                    initializeOdeeo()
                }
            }
        }
    }
}
