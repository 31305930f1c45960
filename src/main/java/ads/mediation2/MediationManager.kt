/*
 * Keeps one choice per process between two ad mediation paths and sends every ad query and action
 * down the chosen one. On one path a multi-mediation decision maker does the work; on the other a
 * MAX controller sits inside an AdBridge wrapper. isMultiMediation makes the choice lazily, once,
 * and builds the controller or the wrapper, so each public method calls it before dereferencing
 * either one. On the MAX path, initialize restores saved mediation data and the cached runtime
 * config, then applies the client config entry for this session. It next resolves experiment
 * variants against minimum builds and starts the SDK with consent and an optional selective
 * adapter list. The companion object sends fixed-shape tracking events through the app tracker.
 */
package ads.mediation2

import ad.model.AdUnitData
import android.content.SharedPreferences
import app.admon2.MultiMediationTracker
import app.ads.MediationErrorHandler
import app.ads2.AdJsonDownloader
import app.download.CoroutineLauncher
import app.download.Logger2 as Logger
import app.interstitial.AppUtils
import app.mediation2.AdDecisionMaker
import app.mediation3.AdBridge
import app.context2.readFromSettings
import clientconfig.MaxClientConfig
import com.facebook.y_2
import app.util2.CommonUtils
import config.ConfigHolder
import interstitial.single.MaxInterstitials
import history.HistoricData
import holder.DataHolder
import interstitial.MaxMultipleInterstitials
import adunits.AdUnitCatalog
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import mediation.max3.MaxController
import mediation.max3.SdkInitializer
import mediationdata.MediationData
import app.remoteconfig.SessionState
import sdk.AdSdk
import sorting.AdapterComparator
import storage.JsonUtils
import variants.AppOpenVariant
import variants.InterstitialVariant
import variants.RewardedVariant

class MediationManager {
    var enabled = true
    /** Off while the app is paused; DataSaveCoroutine clears it, AppResumeAction sets it again. */
    var isActive = true
    /**
     * The MAX path's wrapper, built only by isMultiMediation when multi-mediation is off; it stays
     * null until that first check and on the multi path.
     */
    var maxWrapper: AdBridge? = null
    /**
     * The decision maker of the multi path, set only by isMultiMediation when multi-mediation is
     * on; it stays null otherwise.
     */
    var controller: AdDecisionMaker? = null
    /**
     * Written last in initialize, after either path has finished, so it holds the consent of the
     * most recent initialize call that did not throw.
     */
    var hasConsent = false
    /**
     * Stays false unless the app config allows multi-mediation and the stored setting reads
     * exactly "1".
     */
    var multiMediationEnabled = false
    /**
     * Makes the path decision one-time: once set, isMultiMediation returns the cached flag without
     * reading config or building objects again.
     */
    var multiMediationChecked = false
    /**
     * Tracker that initialize hands the controller and database helper to when historic tracking
     * is on for the multi path.
     */
    val dataCache = MultiMediationTracker()
    /**
     * Client config for the MAX path, replaced from the runtime "maxAds" entry during initialize
     * and then bound to the controller's own config holder.
     */
    val configManager = ConfigHolder(8, false).apply { data = MaxClientConfig(18) }
    /**
     * Holder whose data is used as MediationData throughout: restored from the saved file, then
     * given variants and adapters and read for attempts.
     */
    val mediationData = DataHolder(18)

    /** The RV_BACKFILL gate and the session cap on backfill, under the names their readers use. */
    val backfill = BackfillHolder()
    val rvBackfill: BackfillHolder
        get() = backfill
    val sessionCap = SessionCap()
    val rewardedLimits: SessionCap
        get() = sessionCap

    /** Counts the ad requests sent this session (DalvaVel counts each one it sends). */
    val requestTracker = RequestTracker()

    /**
     * Thread-shared request counter: the volatile field lets readers on any thread see the latest
     * count without taking the lock.
     */
    class RequestTracker {
        @Volatile
        var sentCount = 0
            private set

        // Synchronized because the increment is a read-modify-write, and two threads counting at
        // once could otherwise lose one request.
        @Synchronized
        fun onRequestSent() {
            sentCount++
        }

        /** The multiple banners count their requests under this name. */
        fun onAdRequested() = onRequestSent()
    }

    /**
     * isMultiMediation runs first and creates whichever object this branch dereferences; on the
     * MAX path a wrapper with no primary controller yields null.
     */
    fun getAdUnit(name: String): AdUnitData? = if (this.isMultiMediation()) {
        this.controller!!.getAdUnit(name)
    } else {
        (this.maxWrapper!!.primary as MaxController?)?.getAdUnit(name)
    }

    /**
     * Returns whichever mediation object the path decision created, typed Any? so callers cast it
     * to the side they expect.
     */
    fun getAdapter(): Any? = if (this.isMultiMediation()) {
        this.controller
    } else {
        this.maxWrapper
    }

    /**
     * Example: the app config allows multi-mediation and the setting is "1", so the decision maker
     * is fetched and, when the database helper is on, wired into the history tracker. If the
     * setting is "0", or the app config forbids it, a fresh wrapper with a new MaxController is
     * built instead.
     */
    fun isMultiMediation(): Boolean {
        if (!this.multiMediationChecked) {
            if (AdSdk.getInstance().getAppConfig().isMultiMediationEnabled()) {
                // The shared ad unit catalog is created once with two network codes and an empty
                // buffer; an instance that already exists is left untouched.
                if (AdUnitCatalog.instance == null) {
                    val parser = AdUnitCatalog(0)
                    parser.networks = listOf("AM", "MX")
                    parser.buffer = ArrayList()
                    parser.head = -1
                    parser.size = -1
                    AdUnitCatalog.instance = parser
                }
                // Only the exact string "1" turns multi-mediation on; any other value, including
                // an absent one, leaves the MAX path.
                val mediationFlag = readFromSettings("multi_mediation_flag")
                if (mediationFlag == "1") {
                    this.multiMediationEnabled = true
                }
            }
            // Set before the objects are built, so the call through the SDK's mediationManager
            // further down cannot rerun this block even if it reaches this same instance.
            this.multiMediationChecked = true
            if (this.multiMediationEnabled) {
                this.controller = CommonUtils.getDecisionMaker()
                if (AdSdk.getInstance().features.dbHelper.enabled) {
                    val trackingMgr = AdSdk.getInstance().historyManager.tracker
                    val historicData = AdSdk.getInstance().features.dbHelper
                    // Reads the controller through the SDK's mediationManager, which presumes that
                    // manager is this instance, whose controller was set just above.
                    val decisionMaker = AdSdk.getInstance().mediationManager.controller!!
                    trackingMgr.controller = decisionMaker
                    trackingMgr.historic = historicData
                    trackingMgr.attached = true
                }
            } else {
                // The MAX wrapper always starts with a new MaxController as its primary, so the
                // MAX branches elsewhere can cast primary to MaxController.
                val wrapper = AdBridge(15, false)
                wrapper.primary = MaxController()
                this.maxWrapper = wrapper
            }
        }
        return this.multiMediationEnabled
    }

    /**
     * The MAX path restores state and starts the SDK synchronously. The multi path launches a
     * runtime download and initializes the decision maker. hasConsent is recorded at the end for
     * both.
     */
    suspend fun initialize(consent: Boolean) {
        Logger.debug("Mediation:", "initialize")
        if (!this.isMultiMediation()) {
            // Mediation data saved by the previous session
            Logger.debug("Data:", "MediationData: initialize")
            Logger.debug("Data:", "MediationData: loadData")
            // The outer catch covers reading the file; the inner one covers parsing, so a bad file
            // is logged with its content and leaves the defaults in place.
            try {
                val savedData = JsonUtils.readFile("${AdSdk.getInstance().getAppConfig().getGameId()}-MediationData.json")
                Logger.debug("Data:", "MediationData: loadData: loaded - " + savedData)
                // An empty file or the literal text "null" counts as no saved data, and loading is
                // skipped.
                if (savedData.length != 0 && savedData != "null") {
                    try {
                        (this.mediationData.data as MediationData).load(Json.parseToJsonElement(savedData).jsonObject)
                    } catch (e: Exception) {
                        Logger.error("Data:", "MediationData: Could not parse data of loadData " + savedData, e)
                    }
                }
            } catch (e: Exception) {
                Logger.error("Data:", "MediationData: Could not parse data of loadData", e)
            }

            // Runtime config cached on disk
            val runtimeConfig = ConfigHolder(7, false)
            // Starts as an empty JSON object so the later cast to JsonObject holds even when no
            // runtime file exists or it fails to parse.
            runtimeConfig.data = JsonObject(LinkedHashMap<String, JsonElement>())
            Logger.debug("Config:", "ConfigDownloadManager: initialize")
            Logger.debug("Config:", "ConfigDownloadManager: loadRuntime")
            try {
                val savedRuntime = JsonUtils.readFile(ConfigHolder.getRuntimePath())
                Logger.debug("Config:", "ConfigDownloadManager: loadRuntime: loaded - " + savedRuntime)
                // On a successful load, a health event is sent and the load time is stored in
                // whole seconds (current millis divided by 1000).
                if (savedRuntime.length != 0 && savedRuntime != "null") {
                    Logger.debug("Health: Config:", "Runtime Loaded")
                    logHealth("config_loaded", "", "", "", "")
                    runtimeConfig.data = Json.parseToJsonElement(savedRuntime).jsonObject
                    (AdSdk.getInstance().mediationManager.mediationData.data as MediationData).lastRuntimeLoadTime =
                        AdSdk.getInstance().clock.currentTimeMillis() / 1000
                }
            } catch (e: Exception) {
                Logger.error("Config:", "ConfigDownloadManager: Could not parse runtime of loadRuntime to JSON", e)
            }
            runtimeConfig.refresh()

            Logger.debug("Config:", "MediationConfig: updateConfig")
            Logger.debug("Config:", "ConfigDownloadManager: getRuntimeArray: key - maxAds")
            // Ends up null when the key is absent, and also when the value is not an array:
            // jsonArray then throws, and the catch maps that to null.
            val maxAds: JsonArray? = try {
                val runtime = runtimeConfig.data as JsonObject
                if (runtime.containsKey("maxAds")) {
                    runtime["maxAds"]?.jsonArray
                } else {
                    null
                }
            } catch (e: Exception) {
                Logger.error("Config:", "ConfigDownloadManager: Could not get runtime JSONArray maxAds", e)
                null
            }
            Logger.debug("Config:", "MediationConfig: updateMaxConfig")
            try {
                // Example: maxAds holds 3 entries and configIndex is 1, so entry 1 updates the
                // client config. With configIndex 3 nothing is applied and the default config
                // stays. A negative index throws and is logged by the catch.
                if (maxAds != null && !maxAds.isEmpty()) {
                    if (maxAds.size > (AdSdk.getInstance().session.target as SessionState).configIndex) {
                        (this.configManager.data as MaxClientConfig).update(
                            maxAds[(AdSdk.getInstance().session.target as SessionState).configIndex].jsonObject
                        )
                    }
                }
            } catch (e: Exception) {
                Logger.error("Config:", "MediationConfig: Could not parse client config", e)
            }

            // The variant for each of the four formats comes from its own experiment key and is
            // stored on userVariant before the build gate below checks it.
            Logger.debug("Config:", "MediationConfig: checkAndUpdateUserVariant")
            (AdSdk.getInstance().mediationManager.mediationData.data as MediationData).userVariant.banner =
                AdSdk.getInstance().admonConfig.getExperimentVariant("admon_banner_max")
            Logger.debug("Feature:", "ABInfra: admon_banner_max: " + (AdSdk.getInstance().mediationManager.mediationData.data as MediationData).userVariant.banner)
            (AdSdk.getInstance().mediationManager.mediationData.data as MediationData).userVariant.interstitial =
                AdSdk.getInstance().admonConfig.getExperimentVariant("admon_inter_max")
            Logger.debug("Feature:", "ABInfra: admon_inter_max: " + (AdSdk.getInstance().mediationManager.mediationData.data as MediationData).userVariant.interstitial)
            (AdSdk.getInstance().mediationManager.mediationData.data as MediationData).userVariant.rewarded =
                AdSdk.getInstance().admonConfig.getExperimentVariant("admon_w2e_max")
            Logger.debug("Feature:", "ABInfra: admon_w2e_max: " + (AdSdk.getInstance().mediationManager.mediationData.data as MediationData).userVariant.rewarded)
            (AdSdk.getInstance().mediationManager.mediationData.data as MediationData).userVariant.appOpen =
                AdSdk.getInstance().admonConfig.getExperimentVariant("admon_appopen_max")
            Logger.debug("Feature:", "ABInfra: admon_appopen_max: " + (AdSdk.getInstance().mediationManager.mediationData.data as MediationData).userVariant.appOpen)

            // A variant falls back to 0 when this build is older than the variant's minimum build
            Logger.debug("Config:", "MediationConfig: updateUserVariant")
            val buildNumber = AdSdk.getInstance().session.getBuildNumber()
            val bannerVariant = (AdSdk.getInstance().mediationManager.mediationData.data as MediationData).userVariant.banner
            val bannerMinBuild = ((this.configManager.data as MaxClientConfig).bannerVariants as y_2).d(bannerVariant)
            Logger.debug("Feature:", "Banner: VarMinBuild: " + bannerMinBuild + " , BuildNumber: " + buildNumber)
            if (bannerVariant > 0 && (bannerMinBuild == -1 || bannerMinBuild > buildNumber)) {
                (AdSdk.getInstance().mediationManager.mediationData.data as MediationData).userVariant.banner = 0
            }
            val interstitialVariant = (AdSdk.getInstance().mediationManager.mediationData.data as MediationData).userVariant.interstitial
            val interstitialVariants = ((this.configManager.data as MaxClientConfig).interstitialVariants as y_2).a
            // An index past the end of the variant list gives -1. Example: variant 2 with only 2
            // entries, so variant 2 is reset to 0 below.
            val interstitialMinBuild = if (interstitialVariants.size <= interstitialVariant) {
                -1
            } else {
                (interstitialVariants[interstitialVariant] as InterstitialVariant).minBuild
            }
            Logger.debug("Feature:", "Interstitial: VarMinBuild: " + interstitialMinBuild + " , BuildNumber: " + buildNumber)
            if (interstitialVariant > 0 && (interstitialMinBuild == -1 || interstitialMinBuild > buildNumber)) {
                (AdSdk.getInstance().mediationManager.mediationData.data as MediationData).userVariant.interstitial = 0
            }
            val rewardedVariant = (AdSdk.getInstance().mediationManager.mediationData.data as MediationData).userVariant.rewarded
            val rewardedVariants = ((this.configManager.data as MaxClientConfig).rewardedVariants as y_2).a
            val rewardedMinBuild = if (rewardedVariants.size <= rewardedVariant) {
                -1
            } else {
                (rewardedVariants[rewardedVariant] as RewardedVariant).minBuild
            }
            Logger.debug("Feature:", "Rewarded: VarMinBuild: " + rewardedMinBuild + " , BuildNumber: " + buildNumber)
            if (rewardedVariant > 0 && (rewardedMinBuild == -1 || rewardedMinBuild > buildNumber)) {
                (AdSdk.getInstance().mediationManager.mediationData.data as MediationData).userVariant.rewarded = 0
            }
            val appOpenVariant = (AdSdk.getInstance().mediationManager.mediationData.data as MediationData).userVariant.appOpen
            val appOpenVariants = ((this.configManager.data as MaxClientConfig).appOpenVariants as y_2).a
            val appOpenMinBuild = if (appOpenVariants.size <= appOpenVariant) {
                -1
            } else {
                (appOpenVariants[appOpenVariant] as AppOpenVariant).minBuild
            }
            Logger.debug("Feature:", "AppOpen: VarMinBuild: " + appOpenMinBuild + " , BuildNumber: " + buildNumber)
            if (appOpenVariant > 0 && (appOpenMinBuild == -1 || appOpenMinBuild > buildNumber)) {
                (AdSdk.getInstance().mediationManager.mediationData.data as MediationData).userVariant.appOpen = 0
            }

            // On a ready wrapper the controller's feature setup step (logged as featureInitialize)
            // runs on its config holder before the client config is bound to that holder.
            val wrapper = this.maxWrapper!!
            if (wrapper.isReady()) {
                val maxController = wrapper.primary as MaxController
                Logger.debug("Mediation: Max:", "MaxController: featureInitialize")
                maxController.state.h()
            }

            // Binds the client config to the controller's config holder; if the wrapper has no
            // primary controller, null is passed.
            this.configManager.bind((this.maxWrapper!!.primary as MaxController?)?.state)
            val initWrapper = this.maxWrapper!!
            if (initWrapper.isReady()) {
                val maxController = initWrapper.primary as MaxController
                // mediationInitialized keeps the SDK start to once per controller, so calling
                // initialize again skips consent, the user id and adapter setup.
                if (!maxController.mediationInitialized) {
                    Logger.debug("Mediation: Max:", "MaxController: mediationInitialize: hasConsent - " + consent)
                    Logger.debug("Mediation: Max:", "MaxController: updateConsent: hasConsent - " + consent)
                    // Consent and the empty user identifier are set before the SDK initializer is
                    // called, and the init_start event carries the session count in its last
                    // field.
                    if (consent) {
                        maxController.grantConsent()
                    } else {
                        maxController.revokeConsent()
                    }
                    maxController.updateUserIdentifier("")
                    logMaxTracking(
                        "",
                        "init_start",
                        "",
                        "success",
                        "",
                        (AdSdk.getInstance().session.target as SessionState).sessionCount.toString()
                    )
                    val mediationState = maxController.state
                    val initConfig = mediationState.e as HistoricData
                    val sdkInitializer = maxController.sdkInitializer
                    // Selective init appends the mediation data's adapters to each format list and
                    // sorts each with its own comparator; banner takes both the mrec and the
                    // banner adapters. The combined list runs interstitial, rewarded, banner, app
                    // open, so an adapter used by two formats appears twice.
                    if (initConfig.enabled) {
                        // Selective init: only the adapters listed in the mediation data are started
                        val interstitialAdapters = initConfig.interstitialAdapters as ArrayList<Any?>
                        interstitialAdapters.addAll((AdSdk.getInstance().mediationManager.mediationData.data as MediationData).adapters.interstitialAdapters as Collection<Any?>)
                        interstitialAdapters.sortWith(AdapterComparator(3))
                        val rewardedAdapters = initConfig.rewardedAdapters as ArrayList<Any?>
                        rewardedAdapters.addAll((AdSdk.getInstance().mediationManager.mediationData.data as MediationData).adapters.rewardedAdapters as Collection<Any?>)
                        rewardedAdapters.sortWith(AdapterComparator(0))
                        val bannerAdapters = initConfig.bannerAdapters as ArrayList<Any?>
                        bannerAdapters.addAll((AdSdk.getInstance().mediationManager.mediationData.data as MediationData).adapters.mrecAdapters as Collection<Any?>)
                        bannerAdapters.addAll((AdSdk.getInstance().mediationManager.mediationData.data as MediationData).adapters.bannerAdapters as Collection<Any?>)
                        bannerAdapters.sortWith(AdapterComparator(1))
                        val appOpenAdapters = initConfig.appOpenAdapters as ArrayList<Any?>
                        appOpenAdapters.addAll((AdSdk.getInstance().mediationManager.mediationData.data as MediationData).adapters.appOpenAdapters as Collection<Any?>)
                        appOpenAdapters.sortWith(AdapterComparator(2))
                        val selectiveAdapters = ArrayList<Any?>()
                        selectiveAdapters.addAll(interstitialAdapters)
                        selectiveAdapters.addAll(rewardedAdapters)
                        selectiveAdapters.addAll(bannerAdapters)
                        selectiveAdapters.addAll(appOpenAdapters)
                        Logger.debug("Mediation: Max:", "MaxController: mediationInitialize: SelectiveInit - " + selectiveAdapters)
                        sdkInitializer.initialize(selectiveAdapters)
                    } else {
                        // With selective init off, the SDK initializer gets null rather than an
                        // adapter list.
                        sdkInitializer.initialize(null)
                    }
                    // Set only after the initializer returns; if that call throws, the flag stays
                    // false and a later initialize attempts the start again.
                    maxController.mediationInitialized = true
                    val trackedConfig = mediationState.e as HistoricData
                    // Adapter lists are joined with "@", so [A, B] becomes "A@B". The app open
                    // list is sent only when the app open controller is enabled or the history
                    // state is active, and is an empty string otherwise.
                    if (AdSdk.getInstance().getAppConfig().isSelectiveInitEnabled()) {
                        val initType = if (trackedConfig.enabled) "selective_init" else "normal_init"
                        val interstitialList = (trackedConfig.interstitialAdapters as ArrayList<*>).joinToString("@")
                        val rewardedList = (trackedConfig.rewardedAdapters as ArrayList<*>).joinToString("@")
                        val bannerList = (trackedConfig.bannerAdapters as ArrayList<*>).joinToString("@")
                        val managerController = AdSdk.getInstance().mediationManager.maxWrapper!!.primary as MaxController?
                        var appOpenList = ""
                        if (managerController?.appOpenController?.enabled == true
                            || AdSdk.getInstance().historyManager.state.active
                        ) {
                            appOpenList = (trackedConfig.appOpenAdapters as ArrayList<*>).joinToString("@")
                        }
                        logMaxTracking("selective_init", initType, interstitialList, rewardedList, bannerList, appOpenList)
                    }
                }
            }
        } else {
            // Before the download, the multi path marks the history state inactive; the try covers
            // building the runtime URL and launching the download.
            AdSdk.getInstance().historyManager.state.active = false
            try {
                Logger.debug("MultiMediation:", "parsing json: Downloading json")
                CoroutineLauncher.launch({ AdJsonDownloader(
                    "https://config.example/core_web/runtime/<gid>/<buildType>/runtime.json"
                        .replace("<gid>", AdSdk.getInstance().getAppConfig().getGameId().toString(), false)
                        .replace("<buildType>",
                            if (AdSdk.getInstance().getAppConfig().isStaging()) {
                                "staging"
                            } else {
                                "prod"
                            }, false)).download() }, MediationErrorHandler(24))
            } catch (e: Exception) {
                Logger.error("MultiMediation:", "exception in adJsonDownloader", e)
            }

            // The decision maker is initialized right after the download is launched.
            this.controller!!.initialize()

            // DalvaVel is set up only when historic tracking is on and the SDK's manager reports
            // multi-mediation with a non-null controller.
            if (AdSdk.getInstance().getAppConfig().isHistoricTrackingEnabled() &&
                AdSdk.getInstance().mediationManager.isMultiMediation() &&
                AdSdk.getInstance().mediationManager.controller != null
            ) {
                AdSdk.getInstance().mediationManager.dataCache.initializeDalvaVel(
                    AdSdk.getInstance().mediationManager.controller!!,
                    AdSdk.getInstance().features.dbHelper
                )
            }
        }

        this.hasConsent = consent
    }

    /**
     * On the MAX path, ready means a ready wrapper plus at least one of these: the interstitial
     * side initialized, the rewarded controller initialized, or app open enabled. Example: with
     * interstitials not initialized and rewarded initialized, the result is true. A wrapper that
     * is not ready always gives false.
     */
    fun isReady(): Boolean = if (this.isMultiMediation()) {
        this.controller!!.isReady
    } else {
        val wrapper = this.maxWrapper!!
        var ready = false
        if (wrapper.isReady()) {
            val maxController = wrapper.primary as MaxController
            val interstitial = maxController.interstitialController
            val interstitialReady =
                if ((interstitial.primary as MaxController).configHolder.b_3.multipleInterstitialsEnabled) {
                    (interstitial.tertiary as MaxMultipleInterstitials).initialized
                } else {
                    (interstitial.secondary as MaxInterstitials).initialized
                }
            if (interstitialReady || maxController.rewardedController.initialized || maxController.appOpenController.enabled) {
                ready = true
            }
        }
        ready
    }

    /**
     * Disabled ads give false before the path is even checked. Otherwise the first placement whose
     * ad unit is loaded on its matching controller gives true.
     */
    fun isInterstitialAvailable(): Boolean {
        if (!AdSdk.getInstance().isAdsEnabled) return false
        Logger.debug("Mediation:", "isInterstitialAvailable")
        var available = false
        if (this.isMultiMediation()) {
            available = this.controller!!.isAdAvailable(1)
        } else {
            val wrapper = this.maxWrapper!!
            if (wrapper.isReady()) {
                val ctrl = wrapper.primary as MaxController
                if (ctrl.isSdkInitialized) {
                    Logger.debug("Mediation: Max:", "MaxController: isInterstitialPlacementAvailable")
                    // Placements with no ad unit are skipped. Ad type 1 asks the interstitial
                    // controller, type 3 the rewarded controller, and any other type is warned
                    // about and skipped. Example: [p1 type 2, p2 type 3 with rewarded loaded]
                    // gives true on p2.
                    for (placement in ctrl.getInterstitialPlacements() as ArrayList<String>) {
                        val adUnit = ctrl.getAdUnit(placement) ?: continue
                        val format = adUnit.mediationAdType
                        if (format != 1) {
                            if (format != 3) {
                                Logger.warn("Mediation: Max:", "isInterstitialPlacementAvailable placement not eligible")
                                continue
                            }
                            if (!ctrl.rewardedController.isAvailable(placement)) {
                                continue
                            }
                        } else if (!ctrl.interstitialController.isAvailable(placement)) {
                            continue
                        }
                        available = true
                        break
                    }
                }
            }
        }
        return available
    }

    /**
     * Same scan as the interstitial check, over the rewarded placements, with type 3 passed on the
     * multi path. An uninitialized SDK or a wrapper that is not ready gives false.
     */
    fun isRewardedVideoAvailable(showAd: Boolean): Boolean {
        if (!AdSdk.getInstance().isAdsEnabled) return false
        Logger.debug("Mediation:", "isRewardedVideoAvailable")
        var available = false
        if (this.isMultiMediation()) {
            available = this.controller!!.isAdAvailable(3)
        } else {
            val wrapper = this.maxWrapper!!
            if (wrapper.isReady()) {
                val ctrl = wrapper.primary as MaxController
                if (ctrl.isSdkInitialized) {
                    Logger.debug("Mediation: Max:", "MaxController: isRewardedVideoPlacementAvailable")
                    for (placement in ctrl.getRewardedPlacements() as ArrayList<String>) {
                        val adUnit = ctrl.getAdUnit(placement) ?: continue
                        val format = adUnit.mediationAdType
                        if (format != 1) {
                            if (format != 3) {
                                Logger.warn("Mediation: Max:", "isRewardedVideoPlacementAvailable placement not eligible")
                                continue
                            }
                            if (!ctrl.rewardedController.isAvailable(placement)) {
                                continue
                            }
                        } else if (!ctrl.interstitialController.isAvailable(placement)) {
                            continue
                        }
                        available = true
                        break
                    }
                }
            }
        }
        return available
    }

    /**
     * Lowers the remaining attempts by one, only on the MAX path with a ready wrapper, and never
     * below zero: 1 becomes 0, while 0 stays 0.
     */
    fun decrementAttempts() {
        if (!this.isMultiMediation()) {
            val wrapper = this.maxWrapper!!
            if (wrapper.isReady()) {
                val attempts = (AdSdk.getInstance().mediationManager.mediationData.data as MediationData).attempts
                var remaining = attempts.remaining
                if (remaining > 0) {
                    remaining--
                    attempts.remaining = remaining
                }
            }
        }
    }

    /**
     * The multi path passes the unit's ad type and name to the decision maker. On the MAX path a
     * wrapper that is not ready shows nothing and reports nothing.
     */
    fun showAd(unitData: AdUnitData) {
        if (this.isMultiMediation()) {
            val ctrl = this.controller!!
            val placement = unitData.mediationAdType
            val alternate = unitData.name
            ctrl.showAd(placement, alternate)
        } else {
            val wrapper = this.maxWrapper!!
            if (wrapper.isReady()) {
                (wrapper.primary as MaxController).show(unitData)
            }
        }
    }

    /**
     * A full-screen ad is on screen: on the MAX path an interstitial or rewarded ad between its
     * display and its close. The multi-mediation path has no force close, so it answers false.
     */
    fun isAdFullyPlaying(): Boolean =
        !this.isMultiMediation() && (this.maxWrapper?.primary as MaxController?)?.currentAd != null

    /** A DalvaVel network failed to load [unit]: the failure is tracked under that network's name. */
    fun onDalvaVelLoadFailed(unit: AdUnitData?, error: String?, network: String) {
        // The network name is written onto the unit before tracking, so the load-fail row carries
        // it. A null unit tracks with an empty floor, and a null error as an empty string.
        Logger.debug("DalvaVel:", "load failed on $network: $error")
        unit?.adNetworkName = network
        AdSdk.getInstance().historyManager.tracker.trackLoadFail(unit, error.orEmpty(), unit?.cpmFloor ?: "")
    }

    /**
     * Each helper sends one nine-field event through the app tracker; unused trailing fields are
     * empty strings and nullable arguments become empty strings.
     */
    companion object {
        /**
         * Fixed category "ad_tracking_max" followed by the six arguments in order, with the last
         * two fields empty.
         */
        @JvmStatic fun logMaxTracking(
            eventType: String,
            placementType: String,
            action: String,
            subAction: String,
            state: String,
            selectAction: String,
        ) {
            AppUtils.getTracker().track(
                "ad_tracking_max",
                eventType,
                placementType,
                action,
                subAction,
                state,
                selectAction,
                "",
                ""
            )
        }

        /**
         * Like logMaxTracking, except the caller supplies the category, and the description fills
         * the seventh field (empty by default).
         */
        @JvmStatic fun logEvent(
            eventType: String?,
            placementType: String?,
            action: String?,
            subAction: String,
            state: String,
            selectAction: String,
            description: String = "",
        ) {
            AppUtils.getTracker().track(
                eventType.orEmpty(),
                placementType.orEmpty(),
                action.orEmpty(),
                subAction,
                state,
                selectAction,
                description,
                "",
                ""
            )
        }

        /**
         * The second field is always "uid"; the action goes in the fifth field, leaving the fourth
         * empty.
         */
        @JvmStatic fun logUserId(eventType: String?, action: String?, category: String?) {
            AppUtils.getTracker().track(
                "ad_tracking_id",
                "uid",
                eventType.orEmpty(),
                "",
                action.orEmpty(),
                category.orEmpty(),
                "",
                "",
                ""
            )
        }

        /**
         * Category "debug" with the three arguments next, followed by six empty fields.
         */
        @JvmStatic fun logDebug(eventType: String?, action: String?, category: String?) {
            AppUtils.getTracker().track(
                "debug",
                eventType.orEmpty(),
                action.orEmpty(),
                category.orEmpty(),
                "",
                "",
                "",
                "",
                ""
            )
        }

        /**
         * Maps the unit's game placement to a type name: 3 sends "w2e", while an unlisted value
         * such as 8 sends an empty type. The fields follow the order action, session id, state,
         * subAction, selectAction.
         */
        @JvmStatic fun logAdUnitEvent(adUnit: AdUnitData, action: String?, state: String, subAction: String, selectAction: String) {
            val tracker = AppUtils.getTracker()
            // Any game placement not listed here is sent as an empty type.
            val adType = when (adUnit.gamePlacement) {
                1 -> "interstitial"
                2 -> "banner"
                3 -> "w2e"
                4 -> "app_open"
                5 -> "mid_interstitial"
                6 -> "audio"
                7 -> "screen_transition"
                10 -> "ad_on_inactivity"
                else -> ""
            }
            tracker.track(
                "ad_tracking_max",
                adType,
                action.orEmpty(),
                (AdSdk.getInstance().session.target as SessionState).sessionId,
                state,
                subAction,
                selectAction,
                "",
                ""
            )
        }

        @JvmStatic fun logHealth(type: String?, action: String, category: String, subAction: String, state: String) {
            // Sent only while health tracking is enabled; otherwise the event is dropped.
            if (AdSdk.getInstance().isHealthTrackingEnabled) {
                AppUtils.getTracker().track("ad_tracking_max", "health", type.orEmpty(), action, category, subAction, state, "", "")
            }
        }

        // Adds the last foreground span (resume to pause) to every usage counter
        @JvmStatic fun updateAppUsageTime() {
            // The tracker singleton is created on first use and then reused, so its stored
            // settings are available to read the timestamps.
            if (MultiMediationTracker.instance == null) {
                MultiMediationTracker.instance = MultiMediationTracker(7)
            }
            val trackingHandler = MultiMediationTracker.instance!!
            val prefs = trackingHandler.getPrimitiveSettings().preferences as SharedPreferences
            val resumeTime = prefs.getLong("last_app_resume_time", 0L)
            // Missing keys read as 0. Example: resume 1000 and pause 61000 add 60000 to each of
            // the five counters; a pause at or before the resume adds nothing.
            val duration = prefs.getLong("last_app_pause_time", 0L) - resumeTime
            if (duration > 0L) {
                val stats = (AdSdk.getInstance().session.target as SessionState).usageStats
                stats.totalActiveTime = stats.totalActiveTime + duration
                stats.sessionActiveTime = stats.sessionActiveTime + duration
                stats.interstitialActiveTime = stats.interstitialActiveTime + duration
                stats.rewardedActiveTime = stats.rewardedActiveTime + duration
                stats.appOpenActiveTime = stats.appOpenActiveTime + duration
            }
        }

        /**
         * Category "consent"; a null action is sent as an empty string.
         */
        @JvmStatic fun setConsent(selectAction: String?) {
            AppUtils.getTracker().track("consent", "max_mediation", selectAction.orEmpty(), "", "", "", "", "", "")
        }

        /**
         * Same shape as setConsent but with category "consent_sdk", and it requires a non-null
         * action.
         */
        @JvmStatic fun setConsentStatus(selectAction: String) {
            AppUtils.getTracker().track("consent_sdk", "max_mediation", selectAction, "", "", "", "", "", "")
        }
    }
}

// The MAX controller's features as the start-up reads them, and the SDK start of its MAX path.
private val MaxController.state
    get() = configHolder
/**
 * Each read builds a new SdkInitializer, so initialize reads it once into a local and calls only
 * that instance.
 */
private val MaxController.sdkInitializer
    get() = SdkInitializer()
