/*
 * Saves session, mediation and ad-feature state to JSON files and pauses the ad controllers once
 * the readiness gate opens. run() always waits on readinessGate first. Everything else it does
 * happens only when shouldSave is true. In that case it marks the remote-config session as
 * initialized and writes each non-empty store to a file under the SDK root path. It then pauses
 * the multi-mediation or MAX controller, the post-bid ads, the third-party ads and the audio ads.
 * File writes are launched on CoroutineLauncher.scope without being awaited, so run() can return
 * before they finish. It ends by scheduling the feature-save and impression-cleanup jobs and
 * flushing the session tracker.
 */
package ads.mediation2

import app.remoteconfig.SessionState
import mediationdata.MediationData
import audio2.AudioController
import app.playback.PopupSettings
import bannerview.BannerHolder
import app.mediation3.AdBridge
import app.ads.MediationErrorHandler
import app.feature.FeatureConfigHolder
import admon.data.SaveFeaturesJob
import handlers.ThirdPartyHandler
import app.historical.ImpressionCleanupJob
import jobs.MaxPauseJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import locator.readinessGate
import mediation.max3.MaxController
import app.brivitra.DalvaVelManager as DalvaVelAd
import ads.pricing.PriceCeilingBannerConfig
import sdk.AdSdk
import app.handler.EventHandler
import thirdparty.ThirdPartyAds
import time.WallClock
import app.download.CoroutineLauncher
import app.download.Logger2

/**
 * components supplies every store read here, and shouldSave decides whether anything beyond
 * awaiting the gate happens.
 */
class DataSaveCoroutine(
    private val components: AdmonMediation,
    private val shouldSave: Boolean
) {
    suspend fun run() {
        // Both guarded blocks below read this one local value, so they either both run or both are
        // skipped.
        val save = shouldSave

        // Suspends until the gate completes, so no state is saved or paused before readiness; if
        // the gate never completes, run() never returns.
        readinessGate().await()

        if (save) {
            val localApplicationData = components.remoteConfig.target as SessionState
            localApplicationData.isInitialized = true
            // The clock reading is divided by 1000 before it is stored.
            localApplicationData.sessionStartTime = WallClock.now() / 1000
            Logger2.d("Data:", "ApplicationData: saveRuntime")
            try {
                val json = localApplicationData.toJson()
                // An empty JSON object writes no file, which leaves any earlier file at that path
                // as it was.
                if (json.isNotEmpty()) {
                    // The suffix is appended directly to the root path with no separator, so the
                    // file sits beside the root path rather than inside it.
                    val destination = AdSdk.getInstance().files().rootPath() + "-applicationData.json"
                    val content = json.toString()
                    // The write runs in a separate coroutine, so this try only catches failures in
                    // toJson and toString, not failures during the write itself.
                    CoroutineLauncher.scope.launch { CoroutineLauncher.writeFile(destination, content) }
                }
            } catch (e: Exception) {
                Logger2.e("Data:", "ApplicationData: Could not parse data of saveData", e)
            }
            val localMediationManager = components.sessionState
            // The manager is marked inactive before its data is serialized below.
            localMediationManager.isActive = false
            val mediationStore = localMediationManager.mediationData
            Logger2.d("Data:", "MediationData: saveData")
            try {
                val json = (mediationStore.data as MediationData).toJson()
                if (json.isNotEmpty()) {
                    val destination = AdSdk.getInstance().files().rootPath() + "-MediationData.json"
                    val content = json.toString()
                    CoroutineLauncher.scope.launch { CoroutineLauncher.writeFile(destination, content) }
                }
            } catch (e: Exception) {
                Logger2.e("Data:", "MediationData: Could not parse data of saveData", e)
            }
            if (localMediationManager.isMultiMediation()) {
                // In multi-mediation mode the controller must be non-null, or the !! throws and
                // the remaining steps of run() are skipped.
                val multiMediation = localMediationManager.controller!!
                multiMediation.isPaused = true
                multiMediation.cacheCleaner().enabled = false
            } else {
                val localAdBridge = localMediationManager.maxWrapper!!
                // When the MAX bridge is not ready, the price-ceiling save, the app-open log, the
                // pause job and the banner pause are all skipped.
                if (localAdBridge.isReady()) {
                    val localMaxController = localAdBridge.primary as MaxController
                    val features = localMaxController.configHolder
                    val priceCeilingStore = features.f_3
                    Logger2.d("Mediation: Max: Feature:", "PriceCeilingBanner: saveData")
                    try {
                        val json = (priceCeilingStore.primary as PriceCeilingBannerConfig).toJson()
                        if (json.isNotEmpty()) {
                            val destination = AdSdk.getInstance().files().rootPath() + "-max_pcb.json"
                            val content = json.toString()
                            CoroutineLauncher.scope.launch { CoroutineLauncher.writeFile(destination, content) }
                        }
                    } catch (e: Exception) {
                        Logger2.e(
                            "Mediation: Max: Feature:",
                            "PriceCeilingBanner: Could not parse data of saveData",
                            e
                        )
                    }
                    // This reads the mediation data through the AdSdk singleton rather than
                    // through components, and it logs a minimize only when app-open mode equals 1.
                    if ((AdSdk.getInstance().mediationManager.mediationData.data as MediationData).appOpen.mode == 1) {
                        val reason =
                            (AdSdk.getInstance().mediationManager.mediationData.data as MediationData).appOpen.minimizeReason
                        // An empty minimize reason is logged as "actual_minimize".
                        val str = if (reason.isEmpty()) "actual_minimize" else reason
                        MediationManager.logMaxTracking("app_open", "app_minimize", str, "", "", "")
                    }
                    CoroutineLauncher.run(MaxPauseJob(features, null), com.renlarix.sdk.b(4))
                    val localBasePool = localMaxController.bannerController
                    val bannerConfig =
                        localBasePool.owner.configHolder.f_3.secondary as FeatureConfigHolder
                    // The banner holder is told about the pause only when the banner feature
                    // config is enabled.
                    if (bannerConfig.enabled) {
                        (localBasePool.holder as BannerHolder).onAppPause()
                    }
                }
            }
            val dalvaVel = localMediationManager.dataCache
            if (dalvaVel.initialized) {
                // Both post-bid ads must have been set up once post-bidding is enabled
                val pbInterstitial = dalvaVel.state as DalvaVelAd?
                    ?: throw UninitializedPropertyAccessException(
                        "lateinit property pbInterstitial has not been initialized"
                    )
                // Each post-bid ad is paused only if it is currently active; the exceptions thrown
                // above are not caught, so a missing ad aborts the rest of run().
                if (pbInterstitial.isActive) {
                    pbInterstitial.pause()
                }
                val pbRewarded = dalvaVel.secondary as DalvaVelAd?
                    ?: throw UninitializedPropertyAccessException(
                        "lateinit property pbRewarded has not been initialized"
                    )
                if (pbRewarded.isActive) {
                    pbRewarded.pause()
                }
            }
            if (ThirdPartyAds.instance == null) {
                // The singleton is created on demand with argument 0, so the !! on the next line
                // cannot fail unless another thread clears it in between.
                ThirdPartyAds.instance = ThirdPartyAds(0)
            }
            val thirdPartyAds = ThirdPartyAds.instance!!
            if (thirdPartyAds.isEnabled()) {
                (thirdPartyAds.handler as ThirdPartyHandler).onAppPause()
            }
            val localAudioController = components.adHelper
            // Audio data is saved only when the controller is initialized and active;
            // updateActive(false) afterwards means a repeated run skips this block.
            if (localAudioController.initialized) {
                val audioState = localAudioController.state as AudioController
                if (audioState.isActive) {
                    val audioStore = (localAudioController.secondary as EventHandler?)!!
                    Logger2.d("Data:", "AudioMediationData: saveRuntime")
                    try {
                        val audioData = audioStore.target as PopupSettings
                        // The object always holds these two keys, so the isNotEmpty check below
                        // always passes.
                        val json = buildJsonObject {
                            put("numAudioSeenOnAPuzzle", audioData.toggle)
                            put("audioAdPuzzleGap", audioData.counter)
                        }
                        if (json.isNotEmpty()) {
                            val destination = AdSdk.getInstance().files().rootPath() + "-AudioMediationData.json"
                            val content = json.toString()
                            CoroutineLauncher.scope.launch { CoroutineLauncher.writeFile(destination, content) }
                        }
                    } catch (e: Exception) {
                        Logger2.e("Data:", "AudioMediationData: Could not parse data of saveData", e)
                    }
                    audioState.updateActive(false)
                }
            }
        }
        // The feature controller is read even when shouldSave is false, but it is only used inside
        // the guarded block.
        val localFeatureController = components.sessionData
        if (save) {
            // The feature save is handed to CoroutineLauncher.run as a job and is not awaited
            // here.
            CoroutineLauncher.run({ SaveFeaturesJob(localFeatureController).run() }, com.renlarix.sdk.b(13))
            val historicalClient = localFeatureController.dbHelper
            if (historicalClient.isEnabled) {
                try {
                    // The catch covers only exceptions thrown while scheduling the cleanup job,
                    // not exceptions thrown later while the job runs.
                    CoroutineLauncher.run({ ImpressionCleanupJob(historicalClient).run() }, MediationErrorHandler(24))
                } catch (e2: Exception) {
                    Logger2.e(
                        "Feature:",
                        "HistoricalClient: onAppPause",
                        e2
                    )
                }
            }
            // The flush happens after both jobs are scheduled, but not necessarily after they
            // complete.
            localFeatureController.sessionTracker.flush()
        }
    }
}
