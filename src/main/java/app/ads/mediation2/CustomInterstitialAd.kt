/*
 * Bridges a mediation interstitial request to a shared event manager in two steps. loadAd reads
 * label and ad unit from the server parameters into fields and fails the load callback with error
 * 1 for an empty unit. It fails with error 2 when no manager can be obtained even after
 * initializing one. Otherwise it publishes this object and the load callback in shared slots and
 * asks the manager to load. showAd later reuses the stored label and unit to ask the same manager
 * to show, so loadAd has to run first; exceptions are logged and recorded, and only a load
 * exception reaches the callback, as error 3.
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
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import `in`.mellavo.admon.feature.customAdapter.mediationHelpers.admob.PsAdmobCustomAdapter

class CustomInterstitialAd(
    val adConfiguration: MediationInterstitialAdConfiguration,
    val loadCallback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
) : MediationInterstitialAd {

    /**
     * Kept in fields rather than locals because showAd sends the same pair; until loadAd runs,
     * both stay empty strings.
     */
    var unitLabel: String = ""
    var adUnitId: String = ""

    fun loadAd() {
        try {
            Logger2.debug("customAdapter: ", "AdMob Interstitial: loadAd started")

            // Extract server parameters
            unitLabel = adConfiguration.serverParameters.getString("label") ?: ""
            adUnitId = adConfiguration.serverParameters.getString("parameter") ?: ""

            Logger2.debug(
                "customAdapter: ",
                "AdMob Interstitial: Server params - Label: " + unitLabel + ", AdUnit: " + adUnitId
            )

            // Only the ad unit decides validity; an empty label passes through to the manager.
            if (adUnitId.isEmpty()) {
                Logger2.debug("customAdapter: ", "AdMob Interstitial: Invalid ad unit ID")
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
            // shared field is read again to see whether that worked.
            if (ecaManager == null) {
                Logger2.debug("customAdapter: ", "AdMob Interstitial: ECA manager not initialized, initializing now")
                PsAdmobCustomAdapter.initializeEventManager(adConfiguration.context)
                ecaManager = PsAdmobCustomAdapter.ecaEventManager
            }

            if (ecaManager == null) {
                Logger2.debug("customAdapter: ", "AdMob Interstitial: Failed to initialize ECA manager")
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
            Logger2.debug("customAdapter: ", "ECA: Interstitial: getInterstitialAdListener for AdMob mediation")
            // Both slots are shared, so a second interstitial load replaces the first one's object
            // and callback; they are set before the load call so they exist once loading starts.
            AdMobListeners.interstitialAd = this
            AdMobListeners.interstitialLoadCallback = loadCallback

            // Start ECA interstitial loading
            Logger2.debug("customAdapter: ", "AdMob Interstitial: Calling ECA loadInterstitialAd")
            ecaManager.loadInterstitialAd(unitLabel, adUnitId)

        } catch (e: Exception) {
            ErrorReporter.logError("AdMob Interstitial: Exception in loadAd: ", e.message, "customAdapter: ")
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

    // MediationInterstitialAd implementation
    override fun showAd(context: Context) {
        try {
            Logger2.debug("customAdapter: ", "AdMob Interstitial: showAd called")
            // With no manager, showAd returns without calling anything, so no failure is reported
            // for the show.
            if (PsAdmobCustomAdapter.ecaEventManager == null) {
                Logger2.debug("customAdapter: ", "AdMob Interstitial: ECA manager not available for show")
                return
            }
            Logger2.debug("customAdapter: ", "AdMob Interstitial: Calling ECA showInterstitialAd")
            PsAdmobCustomAdapter.ecaEventManager?.showInterstitialAd(unitLabel, adUnitId)
        } catch (e: Exception) {
            // Show errors are logged and recorded but not rethrown to the caller.
            ErrorReporter.logError("AdMob Interstitial: Exception in showAd: ", e.message, "customAdapter: ")
            ErrorReporter.recordException(e)
        }
    }
}
