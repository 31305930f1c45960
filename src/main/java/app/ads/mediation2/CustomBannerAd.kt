/*
 * Bridges a mediation banner request to a shared event manager. loadAd reads the label and ad unit
 * from the server parameters. It fails the load callback with a numbered error when the unit is
 * empty or no manager can be obtained. Otherwise it stores the load callback and a new listener in
 * shared slots, then asks the manager to load. Any exception on that path is logged, recorded and
 * reported as error 3, and getView hands back whatever view is held in bannerView.
 */
package app.ads.mediation2

import app.ads.callbacks.StatementBinder
import customadapter.AdMobListeners
import app.download.Logger2
import events.EventManager
import errors.ErrorReporter
import sdk.AdSdk
import android.view.View
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import `in`.mellavo.admon.feature.customAdapter.mediationHelpers.admob.PsAdmobCustomAdapter

class CustomBannerAd(
    val adConfiguration: MediationBannerAdConfiguration,
    val loadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
) : MediationBannerAd {

    var bannerCallback: MediationBannerAdCallback? = null
    /**
     * Returned by getView; while it is null getView throws IllegalStateException, so it has to be
     * set before the mediation layer asks for the view.
     */
    var bannerView: View? = null
    var isAdLoaded = false

    fun loadAd() {
        try {
            Logger2.debug("customAdapter: ", "AdMob Banner: loadAd started")

            // A missing key gives null, which becomes an empty string; only the ad unit is checked
            // for emptiness, so an empty label still goes on to the load.
            val label = adConfiguration.serverParameters.getString("label") ?: ""
            val adUnitId = adConfiguration.serverParameters.getString("parameter") ?: ""

            Logger2.debug(
                "customAdapter: ",
                "AdMob Banner: Server params - Label: " + label + ", AdUnit: " + adUnitId
            )

            if (adUnitId.isEmpty()) {
                Logger2.debug("customAdapter: ", "AdMob Banner: Invalid ad unit ID")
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
            // Lazy initialization: when no manager exists yet, one is built from the request's
            // context and the shared field is read again.
            if (ecaManager == null) {
                Logger2.debug("customAdapter: ", "AdMob Banner: ECA manager not initialized, initializing now")
                PsAdmobCustomAdapter.initializeEventManager(adConfiguration.context)
                ecaManager = PsAdmobCustomAdapter.ecaEventManager
            }

            // Still null after initializing means no manager could be created, so the load ends
            // with error 2 before anything is stored in the shared slots.
            if (ecaManager == null) {
                Logger2.debug("customAdapter: ", "AdMob Banner: Failed to initialize ECA manager")
                loadCallback.onFailure(
                    AdError(
                        2,
                        "ECA Event Manager not available",
                        "ADMON"
                    )
                )
                return
            }

            val bannerListener = StatementBinder(this, 22)

            // Set callbacks in AdMobListeners for ECA to use
            Logger2.debug("customAdapter: ", "ECA: Banner: getBannerAdListener for AdMob mediation")
            // These slots are shared, so a later banner load replaces both; they are filled before
            // loadAdView so they are already in place when loading begins.
            AdMobListeners.bannerLoadCallback = loadCallback
            AdMobListeners.bannerViewListener = bannerListener

            // Start ECA banner loading
            Logger2.debug("customAdapter: ", "AdMob Banner: Calling ECA loadAdView")
            ecaManager.loadAdView(label, adUnitId)

        } catch (e: Exception) {
            ErrorReporter.logError("AdMob Banner: Exception in loadAd: ", e.message, "customAdapter: ")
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

    // MediationBannerAd implementation
    override fun getView(): View {
        ErrorReporter.logFlag("AdMob Banner: getView called, view available: ", "customAdapter: ", bannerView != null)
        return bannerView ?: throw IllegalStateException("Banner view not available")
    }
}
