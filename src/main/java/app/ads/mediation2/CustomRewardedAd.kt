/*
 * Bridges a mediation rewarded request to a shared event manager. loadAd reads label and ad unit
 * from the server parameters and fails the load callback with error 1 for an empty unit. It fails
 * with error 2 when no manager exists even after lazy initialization. Otherwise it publishes this
 * object and its load callback in shared slots before asking the manager to load. showAd keeps no
 * state from the load: it reads the same two parameters again from the configuration and asks the
 * manager to show them; exceptions are logged and recorded, and only those during load reach the
 * callback, as error 3.
 */
package app.ads.mediation2

import customadapter.AdMobListeners
import app.download.Logger2
import events.EventManager
import errors.ErrorReporter
import sdk.AdSdk
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import `in`.mellavo.admon.feature.customAdapter.mediationHelpers.admob.PsAdmobCustomAdapter

class CustomRewardedAd(
    val adConfiguration: MediationRewardedAdConfiguration,
    val loadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
) : MediationRewardedAd {

    fun loadAd() {
        try {
            Logger2.debug("customAdapter: ", "AdMob Rewarded: loadAd started")

            // A missing key yields an empty string; only the ad unit is validated, so an empty
            // label is passed on unchanged.
            val label = adConfiguration.serverParameters.getString("label") ?: ""
            val adUnitId = adConfiguration.serverParameters.getString("parameter") ?: ""

            Logger2.debug(
                "customAdapter: ",
                "AdMob Rewarded: Server params - Label: " + label + ", AdUnit: " + adUnitId
            )

            if (adUnitId.isEmpty()) {
                Logger2.debug("customAdapter: ", "AdMob Rewarded: Invalid ad unit ID")
                loadCallback.onFailure(
                    AdError(
                        1,
                        "Invalid ad unit ID",
                        "ADMON"
                    )
                )
                return
            }

            // Get ECA manager
            var ecaManager = PsAdmobCustomAdapter.ecaEventManager
            // When no manager exists yet, one is initialized from the request's context and the
            // shared field is read again.
            if (ecaManager == null) {
                Logger2.debug("customAdapter: ", "AdMob Rewarded: ECA manager not initialized, initializing now")
                PsAdmobCustomAdapter.initializeEventManager(adConfiguration.context)
                ecaManager = PsAdmobCustomAdapter.ecaEventManager
            }

            if (ecaManager == null) {
                Logger2.debug("customAdapter: ", "AdMob Rewarded: Failed to initialize ECA manager")
                loadCallback.onFailure(
                    AdError(
                        2,
                        "ECA Event Manager not available",
                        "ADMON"
                    )
                )
                return
            }

            // Hand the AdMob load callback to ECA
            Logger2.debug("customAdapter: ", "ECA: Rewarded: getRewardedAdListener for AdMob mediation")
            // Shared slots: a later rewarded load overwrites them, and they are set before the
            // load call so they are ready once loading starts.
            AdMobListeners.rewardedAd = this
            AdMobListeners.rewardedLoadCallback = loadCallback

            // Start ECA rewarded loading
            Logger2.debug("customAdapter: ", "AdMob Rewarded: Calling ECA loadRewardedAd")
            ecaManager.loadRewardedAd(label, adUnitId)

        } catch (e: Exception) {
            ErrorReporter.logError("AdMob Rewarded: Exception in loadAd: ", e.message, "customAdapter: ")
            AdSdk.getInstance().getReporter().recordException(e)
            loadCallback.onFailure(
                AdError(
                    3,
                    androidx.compose.runtime.a_2.C("Exception loading ad: ", e.message),
                    "ADMON"
                )
            )
        }
    }

    // MediationRewardedAd implementation
    override fun showAd(context: Context) {
        try {
            Logger2.debug("customAdapter: ", "AdMob Rewarded: showAd called")
            // Without a manager the show is dropped silently, with no callback invoked.
            if (PsAdmobCustomAdapter.ecaEventManager == null) {
                Logger2.debug("customAdapter: ", "AdMob Rewarded: ECA manager not available for show")
                return
            }
            // Read again from the same configuration, so the show targets the same label and unit
            // pair that loadAd used.
            val unitLabel = adConfiguration.serverParameters.getString("label") ?: ""
            val adUnitId = adConfiguration.serverParameters.getString("parameter") ?: ""
            Logger2.debug("customAdapter: ", "AdMob Rewarded: Calling ECA showRewardedAd")
            PsAdmobCustomAdapter.ecaEventManager?.showRewardedAd(unitLabel, adUnitId)
        } catch (e: Exception) {
            // Show errors are logged and recorded but not rethrown.
            ErrorReporter.logError("AdMob Rewarded: Exception in showAd: ", e.message, "customAdapter: ")
            ErrorReporter.recordException(e)
        }
    }
}
