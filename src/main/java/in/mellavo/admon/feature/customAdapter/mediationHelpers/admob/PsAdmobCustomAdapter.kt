/*
 * Connects a custom ad source to Google Mobile Ads mediation. The mediation SDK calls initialize
 * first and then one load method per banner, interstitial or rewarded request. Initialization
 * builds an event manager once per process and keeps it in the companion object. It reports
 * success whenever that shared field is non-null. Each load method reads "label" and "parameter"
 * from the server parameters only to log them, then passes the whole configuration and callback to
 * the matching Custom*Ad class. Any exception thrown during that hand-off is recorded and turned
 * into an AdError through callback.onFailure.
 */
package `in`.mellavo.admon.feature.customAdapter.mediationHelpers.admob

import android.content.Context
import app.ads.mediation2.CustomBannerAd
import app.ads.mediation2.CustomInterstitialAd
import app.ads.mediation2.CustomRewardedAd
import events.EventManager
import events.eventManager
import events.deviceLogger
import events.lazyConfig
import app.download.Logger2
import sdk.AdSdk
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration

class PsAdmobCustomAdapter : Adapter() {
    companion object {
        @Volatile
        @JvmStatic
        var ecaEventManager: EventManager? = null
            private set

        /**
         * Initialize the shared ECA Event Manager if not already initialized
         */
        @JvmStatic
        fun initializeEventManager(context: Context?) {
            // A null context returns without creating anything. Java callers can pass null here,
            // while initialize always passes its non-null context.
            if (context == null) {
                Logger2.debug( "AdapterCompanion: " , "Warning: Null context provided to initializeEventManager")
                return
            }

            // Only a call that finds the field null builds the device logger and event manager.
            // Later calls, such as a second initialize, reuse the existing manager.
            if (ecaEventManager == null) {
                Logger2.debug( "AdapterCompanion: " , "Initializing singleton ECA Event Manager")
                // The device logger is set up with the lazily obtained config as its consent
                // store, and this happens before the event manager is created.
                AdSdk.instance().deviceLogger(context, consentStore = AdSdk.instance().lazyConfig())

                // If eventManager throws, the field stays null and the exception reaches the
                // caller. When the caller is initialize, the exception becomes an initialization
                // failure.
                ecaEventManager = context.let {
                    AdSdk.instance().eventManager(context, null, false)
                }

                Logger2.debug( "AdapterCompanion: " , "ECA Event Manager initialized successfully")
            } else {
                Logger2.debug( "AdapterCompanion: " , "ECA Event Manager already initialized, skipping")
            }
        }
    }

    // Get SDK version information
    override fun getSDKVersionInfo(): VersionInfo {
        // Returns a fixed 1.0.0 that is not read from AdSdk at runtime. getVersionInfo reports the
        // same value.
        return VersionInfo(1, 0, 0)
    }

    // Get adapter version information
    override fun getVersionInfo(): VersionInfo {
        return VersionInfo(1, 0, 0)
    }

    // Initialize the adapter
    override fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        mediationConfigurations: List<MediationConfiguration>
    ) {
        // The try covers initializeEventManager, so a failure during AdSdk setup is reported
        // through onInitializationFailed instead of escaping to the mediation SDK.
        try {
            Logger2.debug( "customAdapter: " , "AdMob Custom Adapter: Initializing")

            // Initialize Event Manager with the provided context
            initializeEventManager(context)

            // This checks the shared field rather than a result from the call above, so a manager
            // built by an earlier initialization also counts as success.
            if (ecaEventManager != null) {
                Logger2.debug( "customAdapter: " , "AdMob Custom Adapter: Initialization succeeded")
                initializationCompleteCallback.onInitializationSucceeded()
            } else {
                Logger2.debug( "customAdapter: " , "AdMob Custom Adapter: Initialization failed - ECA manager null")
                initializationCompleteCallback.onInitializationFailed("Failed to initialize ECA Event Manager")
            }
        } catch (e: Exception) {
            Logger2.debug( "customAdapter: " , "AdMob Custom Adapter: Initialization failed with exception: " + e.message)
            AdSdk.instance().errorReporter().recordException(e)
            // If e.message is null, string concatenation writes the text "null" into the failure
            // message.
            initializationCompleteCallback.onInitializationFailed("Admon SDK initialization failed: " + e.message)
        }
    }

    // Load banner ad - delegate to CustomBannerAd
    override fun loadBannerAd(
        bannerConfig: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
    ) {
        Logger2.debug( "customAdapter: " , "AdMob Custom Adapter: loadBannerAd started")
        Logger2.debug( "customAdapter: " , "AdMob Custom Adapter: Server parameters: " + bannerConfig.serverParameters)

        // getString returns null for a missing key, and that null becomes an empty string. Label
        // and eca are used only in the log line below.
        val label = bannerConfig.serverParameters.getString("label") ?: ""
        val eca = bannerConfig.serverParameters.getString("parameter") ?: ""
        Logger2.debug( "customAdapter: " , "AdMob Custom Adapter: Banner - Label: $label, AdUnit: $eca")

        try {
            // Only exceptions thrown while constructing CustomBannerAd or inside loadAd are
            // caught. Anything that happens after loadAd returns does not come through this catch.
            val customBannerAd = CustomBannerAd(bannerConfig, callback)
            customBannerAd.loadAd()
            Logger2.debug( "customAdapter: " , "AdMob Custom Adapter: loadBannerAd initiated successfully")
        } catch (e: Exception) {
            Logger2.debug( "customAdapter: " , "AdMob Custom Adapter: loadBannerAd failed with exception: " + e.message)
            AdSdk.instance().errorReporter().recordException(e)
            // Every format uses code 0 and domain "ADMON" for its load failure, so only the
            // message text tells a banner failure from an interstitial or rewarded one.
            val admobError = AdError(0, "Failed to load banner ad: " + e.message, "ADMON")
            callback.onFailure(admobError)
        }
    }

    // Load interstitial ad - delegate to CustomInterstitialAd
    override fun loadInterstitialAd(
        interstitialConfig: MediationInterstitialAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
    ) {
        // Unlike the banner and rewarded paths, this path does not log the raw server parameters,
        // only the two extracted values.
        val label = interstitialConfig.serverParameters.getString("label") ?: ""
        val eca = interstitialConfig.serverParameters.getString("parameter") ?: ""
        Logger2.debug( "customAdapter: " , "AdMob Custom Adapter: loadInterstitialAd - Label: $label, AdUnit: $eca")

        try {
            // Uses the same delegation and catch-and-report handling as loadBannerAd.
            val customInterstitialAd = CustomInterstitialAd(interstitialConfig, callback)
            customInterstitialAd.loadAd()
            Logger2.debug( "customAdapter: " , "AdMob Custom Adapter: loadInterstitialAd initiated successfully")
        } catch (e: Exception) {
            Logger2.debug( "customAdapter: " , "AdMob Custom Adapter: loadInterstitialAd failed with exception: " + e.message)
            AdSdk.instance().errorReporter().recordException(e)
            val admobError =
                AdError(0, "Failed to load interstitial ad: " + e.message, "ADMON")
            callback.onFailure(admobError)
        }
    }

    // Load rewarded ad - delegate to CustomRewardedAd
    override fun loadRewardedAd(
        rewardedConfig: MediationRewardedAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
    ) {
        Logger2.debug( "customAdapter: " , "AdMob Custom Adapter: loadRewardedAd started")
        Logger2.debug( "customAdapter: " , "AdMob Custom Adapter: Server parameters: " + rewardedConfig.serverParameters)

        // Missing keys become empty strings, just as in the other formats.
        val label = rewardedConfig.serverParameters.getString("label") ?: ""
        val eca = rewardedConfig.serverParameters.getString("parameter") ?: ""
        Logger2.debug( "customAdapter: " , "AdMob Custom Adapter: Rewarded - Label: $label, AdUnit: $eca")

        try {
            val customRewardedAd = CustomRewardedAd(rewardedConfig, callback)
            customRewardedAd.loadAd()
            Logger2.debug( "customAdapter: " , "AdMob Custom Adapter: loadRewardedAd initiated successfully")
        } catch (e: Exception) {
            Logger2.debug( "customAdapter: " , "AdMob Custom Adapter: loadRewardedAd failed with exception: " + e.message)
            AdSdk.instance().errorReporter().recordException(e)
            val admobError =
                AdError(0, "Failed to load rewarded ad: " + e.message, "ADMON")
            // From this method, onFailure runs only when construction or loadAd throws, and then
            // it runs once.
            callback.onFailure(admobError)
        }
    }
}
