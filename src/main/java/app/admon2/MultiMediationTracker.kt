/*
 * Turns ad-unit lifecycle events such as request, load, view, click, close and grant into
 * flattened '@'-joined strings, and hands them to the app tracker through sendAdTracking, which
 * replaces every ':' with '~'. One class plays several roles, each chosen by a constructor or an
 * initializer: slf4j substitute logger factory, settings and database helper, memory tracker,
 * audio controller host and post-bid setup. Each role keeps its data in the untyped state and
 * secondary fields, so a method works only on an instance built for its role. Most tracking
 * methods return early until initialized is true. Ad unit lists come from the decision maker
 * through filterEnabled, and session data is read from the SDK core on every call.
 */
package app.admon2

import ad.model.AdUnitData
import ads.mediation.DalvaVelController
import ads.mediation2.MediationManager
import ads.mediation2.session
import ads.mediation2.audioMediation
import android.app.ActivityManager
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.media.AudioManager
import android.net.ConnectivityManager
import android.provider.Settings
import android.util.Log
import app.feature.FeatureConfigHolder
import ads.mediation2.destroyTracking
import app.ads.callbacks.StatementBinder
import app.constants.AdOrders
import sdk.AdSdk as HistoricalHandler
import app.device.DeviceUtils
import app.events.DispatchTask
import app.download.AdInitializer
import app.download.CoroutineLauncher
import app.download.Logger2
import eligibility.EligibilityLogger as RuntimeLog
import app.handler.EventHandler
import app.handlers2.MediationManager as AudioMediationManager
import app.historical.HistoricalClient
import app.interstitial.AppUtils
import app.lifecycle.ShutdownHook
import app.mediation2.AdDecisionMaker
import app.playback.PopupSettings
import app.brivitra.DalvaVelManager
import android.content.BroadcastReceiver as BroadcastReceiverHolder
import app.remoteconfig.SessionState
import app.sdk.util.getInterstitialFormat
import app.sdk.util.getRewardedFormat
import ads.mediation2.ActivityHolder
import storage.JsonUtils
import time.WallClock as TimeUtils
import audio2.AudioController
import app.forceclose2.ForceCloseUiState
import com.inmobi.sdk.InMobiSdk
import admon.data.AdmonDatabase
import app.compare.StateHolder
import app.cash.sqldelight.db.SqlDriver as DatabaseHolder
import io.bidmachine.BidMachine
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.slf4j.ILoggerFactory
import org.slf4j.Logger
import org.slf4j.event.SubstituteLoggingEvent
import org.slf4j.helpers.SubstituteLogger

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.IOException
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue

import javax.net.ssl.HttpsURLConnection

/**
 * Sends the admon mediation tracking events. The same type also serves as logger factory,
 * database helper, post-bid setup, memory tracking and audio mediation holder; [state] and
 * [secondary] hold whatever the respective role needs.
 */
class MultiMediationTracker : ILoggerFactory {
    /**
     * The type held here depends on which role the instance plays. It is a HashMap of loggers
     * (type 6), the database, a StateHolder (type 7), an AudioController (any other type), a Context
     * (Context constructor), the interstitial DalvaVelManager after initializeDalvaVel, and it is
     * read as PopupSettings and AdDecisionMaker by other methods. Every reader casts, so calling a
     * method meant for another role throws ClassCastException; most tracking methods catch that.
     */
    var state: Any? = null
    /**
     * Like state, the type held here depends on the role: a LinkedBlockingQueue,
     * FeatureConfigHolder, ExecutorService, rewarded DalvaVelManager, EventHandler, per-key count
     * map, HistoricalClient or BroadcastReceiverHolder. The typed getters throw
     * UninitializedPropertyAccessException while it is null.
     */
    var secondary: Any? = null
    /**
     * Gates most tracking and audio methods, and each role sets it in its own way. Type 7 sets it
     * after settings and database setup. initializeDalvaVel sets it once either post-bid manager
     * is eligible. loadAudioMediationData sets it after the controller starts, and
     * initializeMemoryTracking sets it when the remote flag is 1. The logger role copies it into
     * each new SubstituteLogger, and executeAsync submits work only while it is false.
     */
    var initialized = false

    /** Whether initializeDalvaVel has set the decision maker that the post-bid callbacks report to. */
    val decisionMakerEnabled: Boolean
        get() = eventTracker != null

    /**
     * Type 6 sets up the logger factory, type 7 the database helper, any other type the audio controller.
     */
    constructor(type: Int) {
        // Type 6 needs no device access. Type 7 reads the current activity and the database, and
        // an exception anywhere in it leaves initialized false. Every other value, 0 included,
        // builds an AudioController, which loadAudioMediationData later starts.
        when (type) {
            6 -> {
                initialized = false
                state = HashMap<String, SubstituteLogger>()
                secondary = LinkedBlockingQueue<SubstituteLoggingEvent>()
            }
            7 -> {
                try {
                    val context: Context? = ActivityHolder.getInstance().activity
                    // Preferences need a live activity and are opened with mode 0,
                    // Context.MODE_PRIVATE. Without an activity, secondary stays null, so
                    // migrateDatabase below does nothing and getPrimitiveSettings later throws
                    // UninitializedPropertyAccessException.
                    val settings = if (context == null) {
                        null
                    } else {
                        val sharedPreferences = context.getSharedPreferences("admon", 0)
                        FeatureConfigHolder(sharedPreferences)
                    }
                    if (settings != null) {
                        secondary = settings
                    }
                    // A null helper leaves state null, but the instance is still marked
                    // initialized at the end of the try.
                    val databaseHolder = AdmonDatabase.createDatabaseHelper()
                    if (databaseHolder != null) {
                        state = StateHolder(databaseHolder)
                        try {
                            // Runs after secondary is set because migrateDatabase reads its flags
                            // through it. A migration failure is logged and does not undo
                            // initialization.
                            migrateDatabase(databaseHolder)
                        } catch (e: Exception) {
                            Logger2.errorWithException(
                                "Feature:",
                                "HistoricalClient: DataBaseHelper failed to run Migration Fix",
                                e,
                            )
                        }
                    }
                    initialized = true
                } catch (e: Exception) {
                    Logger2.errorWithException(
                        "Feature:",
                        "HistoricalClient: DataBaseHelper initialization",
                        e,
                    )
                }
            }
            else -> state = AudioController()
        }
    }

    constructor(context: Context) {
        // Two worker threads serve executeAsync. state keeps the Context that release later
        // unregisters a receiver from.
        secondary = Executors.newFixedThreadPool(2)
        state = context
        initialized = false
        // The hook is registered on every construction, so each instance built this way adds its
        // own JVM shutdown hook.
        Runtime.getRuntime().addShutdownHook(ShutdownHook(this, 0))
    }

    /**
     * Leaves state and secondary null and initialized false until an initializer such as
     * initializeDalvaVel or loadAudioMediationData fills them.
     */
    constructor()

    /**
     * Tracks the grant event of an ad unit.
     */
    fun trackGrant(adUnit: AdUnitData) {
        // Sends one 'grant' event. specialMetrics carries six '@' fields: cache loads, cache hits,
        // session number of day, last retry count, impressions for this placement and time since
        // view. getHistoricalClient needs secondary to hold a HistoricalClient; otherwise the cast
        // error is caught below, and nothing is sent.
        try {
            if (!initialized) {
                Logger2.debug("Tracking:", "notInitialized/null: grantTracking:")
                return
            }
            Logger2.debug("Tracking:", "grantTracking: sending..")

            // Unknown placement codes map to an empty name, so the event still goes out with an
            // empty placement field.
            val placement = when (adUnit.gamePlacement) {
                10 -> "ad_on_inactivity"
                1 -> "interstitial"
                2 -> "banner"
                3 -> "w2e"
                4 -> "app_open"
                5 -> "mid_interstitial"
                6 -> "audio"
                7 -> "screen_transition"
                else -> ""
            }

            // Priority picks the network suffix of the event name, lowercased with Locale.ROOT so
            // the device locale cannot change it. For example, priority 5 gives
            // 'ad_tracking_admon_admob', and an unknown priority gives 'ad_tracking_admon_'.
            val source = when (adUnit.priority) {
                1 -> "MAX"
                2 -> "ODEEO"
                3 -> "DALVAVEL"
                4 -> "IS"
                5 -> "ADMOB"
                6 -> "PREBID"
                7 -> "EVTAVIO"
                else -> ""
            }.lowercase(Locale.ROOT)

            val sessionId = (HistoricalHandler.getCore().session.target as SessionState).sessionId

            val specialMetrics = "${adUnit.cacheLoadCount}@${adUnit.cacheHitCount}@${
                (HistoricalHandler.getCore().session.target as SessionState).sessionNumOfDay
            }@${adUnit.lastRetryCount}@${
                getHistoricalClient().getPlacementImpCount(adUnit.gamePlacement)
            }@${adUnit.getTimeSinceView()}"

            val placementDetails = "${adUnit.adUnitId}@${adUnit.creativeId}"

            sendAdTracking(
                "ad_tracking_admon_$source",
                placement,
                "grant",
                sessionId,
                specialMetrics,
                adUnit.getBidPrice(),
                placementDetails,
            )
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
    }

    /**
     * Builds the post-bid interstitial and rewarded managers, and marks this instance initialized
     * when at least one is eligible. Steps run in a fixed order: config gate, companion decision
     * maker and controller, phase gate, the two managers, eligibility, then the init event and
     * onDalvaVelInitialized. Any exception not caught per manager lands in the outer catch, which
     * resets initialized to false.
     */
    suspend fun initializeDalvaVel(decisionMaker: AdDecisionMaker, adDataCache: HistoricalClient) {
        try {
            if (!HistoricalHandler.getCore().getConfig().isDalvaVelEnabled()) {
                Logger2.debug("DalvaVel:", " Feature not enabled in game, returning")
                return
            }
            Logger2.debug("DalvaVel:", " starting initialization.")
            // The companion field must be assigned before DalvaVelController is built, because the
            // controller is constructed from the companion value and not from the parameter.
            MultiMediationTracker.decisionMaker = decisionMaker
            dalvaVelHelper = DalvaVelController(MultiMediationTracker.decisionMaker)

            // The controller is already built here, so eventTracker and decisionMakerEnabled read
            // as set even when a phase above 0 stops setup with initialized unchanged.
            if ((HistoricalHandler.getCore().session.target as SessionState).phaseState.currentPhase > 0) {
                Logger2.debug("DalvaVel:", " limited adTypes phase greater than 0, returning..")
                return
            }

            // Both managers share one callback. The one built with 0 is stored in state and the
            // one built with 1 in secondary.
            val callback = AudioMediationManager(this, 1)
            // Each manager has its own try, so a failure building or checking one still lets the
            // other be built and checked.
            try {
                val interstitialManager = DalvaVelManager(
                    callback,
                    adDataCache,
                    decisionMaker,
                    0,
                )
                state = interstitialManager
                interstitialManager.checkEligibilityAndRuntime()
            } catch (e: Exception) {
                Logger2.errorWithException("DalvaVel:", "", e)
            }

            try {
                val rewardedManager = DalvaVelManager(
                    callback,
                    adDataCache,
                    decisionMaker,
                    1,
                )
                secondary = rewardedManager
                rewardedManager.checkEligibilityAndRuntime()
            } catch (e: Exception) {
                Logger2.errorWithException("DalvaVel:", "", e)
            }

            // If building the interstitial manager threw before it was stored, state keeps its
            // earlier value. A null then throws here, and any other type fails the cast; both end
            // in the outer catch with initialized false.
            val pbInterstitial = state as DalvaVelManager?
                ?: throw UninitializedPropertyAccessException("lateinit property pbInterstitial has not been initialized")
            // Rewarded eligibility is read only when the interstitial is not eligible. Setup stops
            // only when neither is eligible, so interstitial false with rewarded true still
            // continues.
            if (!pbInterstitial.isEligible) {
                val pbRewarded = secondary as DalvaVelManager?
                    ?: throw UninitializedPropertyAccessException("lateinit property pbRewarded has not been initialized")
                if (!pbRewarded.isEligible) {
                    Logger2.debug("DalvaVel:", " user not eligible for any adType, returning..")
                    return
                }
            }

            initialized = true
            Logger2.debug("DalvaVel:", " marking initialization complete: true")
            // The init event carries only the session number of day. It goes straight to the app
            // tracker, so, unlike sendAdTracking, nothing is sanitized.
            AppUtils.getConfig().track(
                "ad_tracking_pb",
                "",
                "code_init_callback",
                "",
                (HistoricalHandler.getCore().session.target as SessionState).sessionNumOfDay.toString(),
                "",
                "",
                "",
                "",
            )
            decisionMaker.onDalvaVelInitialized()
        } catch (e2: Exception) {
            initialized = false
            Logger2.errorWithException("DalvaVel:", "Exception occurred", e2)
        }
    }

    /**
     * Reads the remote 'amtus' value as 'counter:toggle' and stores both into the PopupSettings
     * held in state. When the remote flag allows it, sends one session-start event with session
     * seconds, network type with bandwidth, and airplane mode. If state is not a PopupSettings,
     * the cast throws out of this suspend function.
     */
    suspend fun initializeMemoryTracking() {
        Logger2.debug("Feature:", "MemoryTracking: initialize")
        val runtimeData = HistoricalHandler.getCore().getConfig().getString("amtus")
        // The literal string 'null' counts as missing, so a config holding a JSON null ends here.
        if (runtimeData.isNullOrEmpty() || runtimeData == "null") {
            return
        }

        val config = state as PopupSettings
        var dataLoaded: Boolean

        Logger2.debug("Feature:", "MemoryTracking: loadRuntime: runtimeData - $runtimeData")
        try {
            val parts = runtimeData.split(':')

            // Only the first two fields are read, and extra ones are ignored. For example, '5:1'
            // sets counter 5 and toggle 1, while '5' alone marks the data as not loaded. A
            // non-number part throws NumberFormatException, which is caught below.
            if (parts.size >= 2) {
                config.counter = parts[0].toInt()
                config.toggle = parts[1].toInt()

                Logger2.debug("Feature:", "MemoryTracking: underSamplingRate ${config.counter}")
                Logger2.debug("Feature:", "MemoryTracking: viewSwitch ${config.toggle}")
                dataLoaded = true
            } else {
                dataLoaded = false
            }
        } catch (e: Exception) {
            Logger2.errorWithException("Feature:", "MemoryTracking: Could not parse runtime", e)
            dataLoaded = false
        }

        // The eligibility log gets the raw value, the parsed settings and whether parsing worked,
        // before the early return for bad data.
        RuntimeLog.log("MemoryTracking", runtimeData, config.toString(), dataLoaded)
        if (!dataLoaded) {
            return
        }

        // Only a flag of exactly 1 turns tracking on. An instance already initialized earlier
        // keeps going even if the flag is now off.
        if (HistoricalHandler.getCore().getConfig().getInt("admon_memory_tracking") == 1) {
            initialized = true
        }

        if (initialized) {
            // Session duration is cut to whole seconds; for example, 125400 ms gives '125'.
            val sessionStartTime = (DeviceUtils.getSessionDurationMillis().toInt() / 1000).toString()

            // Each activity!! in this block throws when no activity is current, and nothing here
            // catches it.
            val activity = ActivityHolder.getInstance().activity!!
            val connectivityManager = activity.getSystemService("connectivity") as ConnectivityManager
            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            // Transport 1 is Wi-Fi and 0 is cellular. Wi-Fi wins when both are present, and no
            // active network, or neither transport, reports 'no_internet'.
            val networkType = if (networkCapabilities != null) {
                val hasWifi = networkCapabilities.hasTransport(1)
                val hasCellular = networkCapabilities.hasTransport(0)
                if (hasWifi) {
                    "wifi"
                } else if (hasCellular) {
                    "mobile_data"
                } else {
                    "no_internet"
                }
            } else {
                "no_internet"
            }

            val activity1 = ActivityHolder.getInstance().activity!!
            val connectivityManager1 = activity1.getSystemService("connectivity") as ConnectivityManager
            val networkCapabilities1 = connectivityManager1.getNetworkCapabilities(connectivityManager1.activeNetwork)
            // Capability 12 is NET_CAPABILITY_INTERNET. The downstream estimate in kbps is divided
            // by 1000, so 23500 kbps on Wi-Fi gives 'wifi@23'. Without that capability the
            // bandwidth is 0.
            val totalBandwidth = "$networkType@${
                if (networkCapabilities1 != null && networkCapabilities1.hasCapability(12)) {
                    networkCapabilities1.linkDownstreamBandwidthKbps / 1000
                } else {
                    0
                }
            }"

            val context: Context = ActivityHolder.getInstance().activity!!
            // The global setting is read with 0 as the default, so a missing value reports
            // airplane mode off.
            val airPlaneMode = if (Settings.Global.getInt(context.contentResolver, "airplane_mode_on", 0) != 0) {
                "airplane_mode_on"
            } else {
                "airplane_mode_off"
            }

            MediationManager.logEvent(
                "memory_tracking_session_start",
                sessionStartTime,
                totalBandwidth,
                airPlaneMode,
                "",
                "",
            )
        }
    }

    /**
     * Starts the audio role and is skipped when audio mediation is off or the user is a payer.
     * Loads the stored per-game JSON into a fresh PopupSettings(7) and stores it in secondary
     * through an EventHandler(17). Then initializes the AudioController held in state.
     */
    suspend fun loadAudioMediationData(isNetworkAvailable: Boolean) {
        if (!HistoricalHandler.getCore().getConfig().isAudioMediationEnabled() ||
            (HistoricalHandler.getCore().session.target as SessionState).isPayer
        ) {
            return
        }
        val handler = EventHandler(17)
        val runtimeData = PopupSettings(7)
        handler.target = runtimeData

        Logger2.debug("Data:", "AudioMediationData: trying to load data")
        Logger2.debug("Data:", "AudioMediationData: loadData")
        // The settings keep their PopupSettings(7) defaults when the file is empty, 'null',
        // unreadable or fails to parse. Those failures are logged and never stop startup.
        try {
            // The file name is the game id followed by '-AudioMediationData.json'; for example,
            // game 42 reads '42-AudioMediationData.json'.
            val data = JsonUtils.readFile(HistoricalHandler.getCore().getConfig().gameId().toString() + "-AudioMediationData.json")
            Logger2.debug("Data:", "AudioMediationData: loadData: loaded - $data")
            if (data.length != 0 && data != "null") {
                try {
                    runtimeData.parse(Json.parseToJsonElement(data).jsonObject)
                } catch (e: Exception) {
                    Logger2.errorWithException(
                        "Data:",
                        "AudioMediationData: Could not parse data of loadData $data",
                        e,
                    )
                }
            }
        } catch (e: Exception) {
            Logger2.errorWithException(
                "Data:",
                "AudioMediationData: Could not parse data of loadData",
                e,
            )
        }
        // secondary is assigned whether or not loading worked. initialized is set only if the
        // controller's initialize returns without throwing.
        secondary = handler

        (state as AudioController).initialize(isNetworkAvailable)
        initialized = true
    }

    fun trackLoadFail(adUnit: AdUnitData?, error: String, eCPM: String) {
        try {
            if (!initialized || adUnit == null) {
                Logger2.debug("Tracking:", "notInitialized/null: loadFail:")
                return
            }
            Logger2.debug("Tracking:", "loadFail: sending..")

            // Timing fields come first: time since request, since retry and since load. Cache
            // loads, cache hits, session number of day and last retry count follow.
            val specialMetrics = "${adUnit.getTimeSinceRequest()}@${adUnit.getTimeSinceRetry()}@${
                adUnit.getTimeSinceLoad()
            }@${adUnit.cacheLoadCount}@${adUnit.cacheHitCount}@${
                (HistoricalHandler.getCore().session.target as SessionState).sessionNumOfDay
            }@${adUnit.lastRetryCount}"

            val adSource = adUnit.trackAdType
            val source = when (adUnit.priority) {
                1 -> "MAX"
                2 -> "ODEEO"
                3 -> "DALVAVEL"
                4 -> "IS"
                5 -> "ADMOB"
                6 -> "PREBID"
                7 -> "EVTAVIO"
                else -> ""
            }.lowercase(Locale.ROOT)

            val placementDetails = "${adUnit.adUnitId}.${adUnit.name}"
            val errorDetails = "${error.take(50)}@$eCPM"

            sendAdTracking(
                "ad_tracking_admon_$source",
                adSource,
                "load_fail",
                "",
                specialMetrics,
                errorDetails,
                placementDetails,
            )
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
    }

    /**
     * Sends 'load'. Banners (gamePlacement 2) use buildRequestPair and every other placement uses
     * buildLoadPair; the pair fills the mediation pattern and waterfall fields. The suffix comes
     * from AdInitializer.sourceName, not from the inline priority table the sibling methods use.
     */
    fun trackLoad(adUnit: AdUnitData) {
        try {
            if (!initialized) {
                Logger2.debug("Tracking:", "notInitialized/null: loadTracking:")
                return
            }
            Logger2.debug("Tracking:", "loadTracking: sending..")

            val networkInfo = if (adUnit.gamePlacement == 2) {
                buildRequestPair(adUnit)
            } else {
                buildLoadPair(adUnit)
            }
            val mediationPattern = networkInfo.first
            val waterfallDetails = networkInfo.second
            val adSource = adUnit.trackAdType

            val specialMetrics = "${adUnit.getTimeSinceRequest()}@${adUnit.getTimeSinceRetry()}@${
                adUnit.getTimeSinceLoad()
            }@${adUnit.cacheLoadCount}@${adUnit.cacheHitCount}@${
                (HistoricalHandler.getCore().session.target as SessionState).sessionNumOfDay
            }@${adUnit.lastRetryCount}"

            // The bid price is followed by the revenue formatted by AdInitializer.formatRevenue.
            val basicMetrics = "${adUnit.getBidPrice()}@${
                AdInitializer.formatRevenue(adUnit.getRevenueMillis())
            }"

            val source = AdInitializer.sourceName(adUnit.priority)
                .lowercase(Locale.ROOT)

            sendAdTracking(
                "ad_tracking_admon_$source",
                adSource,
                "load",
                mediationPattern,
                specialMetrics,
                basicMetrics,
                waterfallDetails,
            )
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
    }

    /**
     * Groups interstitial, banner and rewarded ad unit ids by priority, and sends one
     * 'ad_unit_initialize' event built by buildInitializeString. Unlike the other tracking
     * methods, it checks no initialized flag and catches nothing, so a cast or lookup failure
     * reaches the caller.
     */
    fun trackUnitInitialize(adUnit: AdUnitData) {
        val groupedByPriority = LinkedHashMap<Int, MutableList<String>>()
        val blockDetailsList = ArrayList<String>()

        for (format in AdOrders.bannerOrder) {
            val decisionMaker = getAdDecisionMaker()
            // Interstitial and rewarded keep only keys with a non-null value, banners keep every
            // key, and any other format contributes nothing.
            val adInfoMap = when (format) {
                1 -> (decisionMaker.getInterstitialManager().adUnits.filter { it.value != null }.keys).toMutableList()
                2 -> decisionMaker.getBannerMediator().adUnits.keys.toMutableList()
                3 -> (decisionMaker.getRewardedManager().adUnits.filter { it.value != null }.keys).toMutableList()
                else -> ArrayList<String>()
            } as Iterable<*>

            // Joining with ':', turning every ':' into '#' and splitting on '#' breaks ids at both
            // separators; for example, keys ['a:1', 'b'] become ['a', '1', 'b']. An empty list
            // yields [''], which is skipped only if findAdUnit returns null for it.
            val formattedIds = adInfoMap.joinToString(":").replace(":", "#").split("#")
            for (adUnitId in formattedIds) {
                val unit = getAdDecisionMaker().findAdUnit(adUnitId) ?: continue
                // Ids are added in format order, so a unit found under two formats is listed twice
                // for its priority.
                groupedByPriority.getOrPut(unit.priority) {
                    ArrayList()
                }.add(adUnitId)
            }

            val prefix = when (format) {
                1 -> "IT"
                2 -> "BN"
                3 -> "RV"
                4 -> "AO"
                7 -> "RA"
                8 -> "SK"
                else -> ""
            }
            blockDetailsList.add("$prefix:${formattedIds.joinToString("#")}")
        }

        val sessionNumOfDay = (HistoricalHandler.getCore().session.target as SessionState).sessionNumOfDay.toString()
        sendAdTracking(
            "ad_tracking_admon",
            "",
            "ad_unit_initialize",
            "",
            sessionNumOfDay,
            buildInitializeString(groupedByPriority),
            "",
        )
    }

    fun trackPlacementTypeInfo(audioEnabled: Boolean) {
        try {
            if (!initialized) {
                Logger2.debug("Tracking:", "notInitialized: placementTypeInfo:")
                return
            }
            Logger2.debug("Tracking:", "placementTypeInfo: sending..")

            val groupedByPriority = LinkedHashMap<Int, MutableList<String>>()
            val amGroupType = networkStatus()
            val placementTypes = buildPlacementTypes(audioEnabled)

            val sessionNumOfDay = (HistoricalHandler.getCore().session.target as SessionState).sessionNumOfDay.toString()

            sendAdTracking(
                "ad_tracking_admon",
                "",
                "placement_type_info",
                placementTypes.joinToString("@"),
                sessionNumOfDay,
                "${(HistoricalHandler.getCore().session.target as SessionState).phaseState.currentPhase}@false@false",
                amGroupType.joinToString("@"),
            )

            sendAdTracking(
                "ad_tracking_admon",
                "",
                "ad_unit_initialize",
                "",
                sessionNumOfDay,
                buildInitializeString(groupedByPriority),
                "",
            )
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
    }

    /**
     * Acts when the controller is enabled and the session id occurs inside a configured reset
     * entry. It resets both variants to -1 and turns the toggle off. It also lowers the counter by
     * one, never below 0, in the settings held by the core's audioMediation. Only the first
     * matching entry acts. The match is a substring test, so entry 'abc-12' matches session 'abc'.
     */
    fun onAudioTick() {
        if (initialized) {
            val audioController = state as AudioController
            if (audioController.isEnabled) {
                val sessionId = (HistoricalHandler.getCore().session.target as SessionState).sessionId
                val resetSessions = HistoricalHandler.getCore().getConfig().getAudioResetSessions()
                for (resetSession in resetSessions) {
                    if (resetSession.contains(sessionId, ignoreCase = false)) {
                        audioController.cellVariant = -1
                        audioController.wordVariant = -1
                        // The core's audioMediation must hold an EventHandler in secondary, the
                        // shape loadAudioMediationData stores. A null makes !! throw out of this
                        // method, which has no catch.
                        val adData = (HistoricalHandler.getCore().audioMediation.secondary as EventHandler?)!!
                        val counter = (adData.target as PopupSettings).counter
                        val adState = (HistoricalHandler.getCore().audioMediation.secondary as EventHandler?)!!
                        (adState.target as PopupSettings).toggle = 0
                        // The counter is read before the toggle is cleared. For example, 3 becomes
                        // 2, while 0 or a negative value becomes 0.
                        if (counter > 0) {
                            val counterState = (HistoricalHandler.getCore().audioMediation.secondary as EventHandler?)!!
                            (counterState.target as PopupSettings).counter = counter - 1
                            return
                        }
                        val counterState = (HistoricalHandler.getCore().audioMediation.secondary as EventHandler?)!!
                        (counterState.target as PopupSettings).counter = 0
                        return
                    }
                }
            }
        }
    }

    /**
     * Passes two variant numbers from the screen payload to the audio controller. A missing cell
     * key gives 0, while a missing word key gives -1. A present key with a null or non-integer
     * value gives -1 for either.
     */
    fun onScreenChange(data: JsonObject) {
        if (initialized) {
            val audioController = state as AudioController
            if (audioController.isEnabled) {
                // A key holding an object or array makes jsonPrimitive throw. That is logged, and
                // the update is skipped.
                try {
                    val updatedOverlapRate = if (data.containsKey("gridCellOverlapClearedUiVariant")) {
                        data["gridCellOverlapClearedUiVariant"]?.jsonPrimitive?.intOrNull ?: -1
                    } else {
                        0
                    }

                    val updatedOverlapRateInWord = if (data.containsKey("gridCellOverlapClearedUiVariantOnWords")) {
                        data["gridCellOverlapClearedUiVariantOnWords"]?.jsonPrimitive?.intOrNull ?: -1
                    } else {
                        -1
                    }

                    audioController.updateVariants(
                        updatedOverlapRate,
                        updatedOverlapRateInWord,
                    )
                } catch (e: Exception) {
                    Logger2.errorWithException(
                        "Audio:",
                        "Could not parse data on screen change",
                        e,
                    )
                }
            }
        }
    }

    /**
     * Updates only the word variant. A missing, null or non-integer value gives -1, and an object
     * or array value is logged and skipped.
     */
    fun onWordClear(data: JsonObject) {
        if (initialized) {
            val audioController = state as AudioController
            if (audioController.isEnabled) {
                try {
                    val updatedOverlapRateInWord = if (data.containsKey("gridCellOverlapClearedUiVariantOnWords")) {
                        data["gridCellOverlapClearedUiVariantOnWords"]?.jsonPrimitive?.intOrNull ?: -1
                    } else {
                        -1
                    }
                    audioController.updateWordVariant(
                        updatedOverlapRateInWord,
                    )
                } catch (e: Exception) {
                    Logger2.errorWithException(
                        "Audio:",
                        "Could not parse data on word clear",
                        e,
                    )
                }
            }
        }
    }

    /**
     * Shorthand for a request with no available sources and no post-bid floor, so the ad unit's
     * own cpmFloor is sent.
     */
    fun trackRequestWithReason(adUnit: AdUnitData?, requestReason: String) {
        trackRequest(adUnit, requestReason, "", "")
    }

    /**
     * Tracks an ad request.
     *
     * @param adUnit ad unit being requested.
     * @param requestReason The reason for the ad request.
     * @param availableSources Appended as the last request metric.
     * @param dalvaVelFloorCpm Post-bid floor CPM; the ad unit's floor is used when empty.
     */
    fun trackRequest(
        adUnit: AdUnitData?,
        requestReason: String,
        availableSources: String,
        dalvaVelFloorCpm: String,
    ) {
        // A null ad unit is treated like an uninitialized tracker. Banners use
        // buildRequestPairFull, and other placements use buildRequestMeta, which also appends
        // post-bid values for interstitial and rewarded.
        try {
            if (!initialized || adUnit == null) {
                Logger2.debug("Tracking:", "notInitialized/null: requestTracking:")
                return
            }
            Logger2.debug("Tracking:", "requestTracking: sending..")

            val networkInfo = if (adUnit.gamePlacement == 2) {
                buildRequestPairFull(adUnit)
            } else {
                buildRequestMeta(adUnit)
            }
            val mediationPattern = networkInfo.first
            val waterfallDetails = networkInfo.second
            val floorCpm = if (dalvaVelFloorCpm.length == 0) adUnit.cpmFloor else dalvaVelFloorCpm
            val trackAdType = adUnit.trackAdType

            val specialMetrics = "${adUnit.cacheLoadCount}@${adUnit.cacheHitCount}@${
                (HistoricalHandler.getCore().session.target as SessionState).sessionNumOfDay
            }@${adUnit.lastRetryCount}"

            // Nine '@' fields in fixed order: reason, multiplier type, floor type, floor price,
            // chosen floor CPM, ceiling type, max revenue, CPM ceiling and available sources.
            val basicMetrics = "$requestReason@${adUnit.multiplierType}@${adUnit.floorType}@${adUnit.floorPrice}@$floorCpm@${adUnit.ceilType}@${adUnit.maxRevenue}@${adUnit.cpmCeil}@$availableSources"

            val source = when (adUnit.priority) {
                1 -> "MAX"
                2 -> "ODEEO"
                3 -> "DALVAVEL"
                4 -> "IS"
                5 -> "ADMOB"
                6 -> "PREBID"
                7 -> "EVTAVIO"
                else -> ""
            }.lowercase(Locale.ROOT)

            sendAdTracking(
                "ad_tracking_admon_$source",
                trackAdType,
                "request",
                mediationPattern,
                specialMetrics,
                basicMetrics,
                waterfallDetails,
            )
            // Logged only when sendAdTracking returns normally; a failure goes to the catch
            // instead.
            Logger2.debug("Tracking:", "requestTracking: sent success")
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
    }

    /**
     * Adds the multiplier column to older databases once; fresh installs are only marked as migrated.
     */
    fun migrateDatabase(databaseHolder: DatabaseHolder) {
        // The cast also throws ClassCastException when secondary holds another type. When it is
        // null, neither block runs, and nothing is migrated or marked.
        if (secondary as FeatureConfigHolder? != null) {
            val settings = getPrimitiveSettings()
            // A stored true flag ends here, so the ALTER runs only until one run sets the flag.
            val migrated: Boolean? = settings.getBoolean("migration_column_addition")
            if (migrated != null && migrated) {
                return
            }
        }

        if (secondary as FeatureConfigHolder? != null) {
            val settings = getPrimitiveSettings()
            // The absence of LAST_DAU_MIDNIGHT_TIME_STORE is the only fresh-install test used.
            val lastDauTime: String? = settings.getString("LAST_DAU_MIDNIGHT_TIME_STORE")
            if (lastDauTime == null) {
                Logger2.debug("Feature:", "DataBaseHelper: Fresh install detected, skipping migration (schema already has column)")
                getPrimitiveSettings().markMigrationColumnAdded()
                return
            }

            try {
                // Any ALTER failure, not just a duplicate column, is logged as an existing column.
                // The flag is still set, so the ALTER is never tried again.
                databaseHolder.execute(null, "ALTER TABLE ImpressionLevelData ADD COLUMN multiplier REAL NOT NULL DEFAULT 1.0", 0)
                Logger2.debug("Feature:", "DataBaseHelper: Added missing multiplier column")
            } catch (e: Exception) {
                Logger2.debug("Feature:", "DataBaseHelper: column already exists")
            }

            getPrimitiveSettings().markMigrationColumnAdded()
        }
    }

    /**
     * Wraps the three strings in a DispatchTask and submits it to the two-thread pool from the
     * Context constructor. The submit happens only while initialized is false; otherwise the task
     * is dropped silently. The lock on this instance serializes submissions.
     */
    fun executeAsync(s: String, resumeTime: String, pauseTime: String) {
        val task =
            DispatchTask(
                this,
                s,
                resumeTime,
                pauseTime,
                1,
            )

        synchronized(this) {
            try {
                if (!initialized) {
                    (secondary as ExecutorService).execute(task)
                }
            } catch (e: InternalError) {
                Log.e("b", "Internal error in executing the thread", e)
                if (e.localizedMessage!!.contains("shutdown")) {
                    Log.e("b", "Got the shutdown signal", e)
                }
            } catch (e: RuntimeException) {
                Log.e("b", "Error running the thread", e)
            }
        }
    }

    /**
     * Samples memory, battery and airplane state for an ad event, and logs 'memory_tracking' with
     * sampling per (mediationAdType, eventName) key. state must be the PopupSettings filled by
     * initializeMemoryTracking, and secondary a LinkedHashMap of counts.
     */
    fun trackMemoryUsage(adUnit: AdUnitData, eventName: String, numbers: ArrayList<Number>) {
        var isCharging = true
        if (!initialized) {
            return
        }
        val isViewEvent = eventName == "view"
        val config = state as PopupSettings

        // With toggle 0 only 'view' events are dropped; other events are still counted and
        // sampled.
        if (isViewEvent && config.toggle == 0) {
            return
        }
        val key = Pair(adUnit.mediationAdType, eventName)
        @Suppress("UNCHECKED_CAST")
        val counts = secondary as LinkedHashMap<Pair<Int, String>, Int>
        // The stored count goes up before the check, but the check uses the old value. With
        // counter 3, the 1st, 4th and 7th events of a key are logged, and with counter 1 every
        // event is.
        val count = counts[key] ?: 0
        counts[key] = count + 1
        if (count % config.counter > 0) {
            return
        }

        val timestamp = TimeUtils.now()
        val activity = ActivityHolder.getInstance().activity!!
        val activityManager = activity.getSystemService("activity") as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // RAM in use is total minus available, in whole MiB after integer division by 1048576.
        val usedMemory = memoryInfo.totalMem - memoryInfo.availMem
        val megabyte = 1048576L
        val usedMemoryMb = usedMemory / megabyte
        val runtime = Runtime.getRuntime()
        // Heap headroom in MiB is max minus committed plus free, each truncated first; for
        // example, 512, 200 and 50 give 362.
        val memoryStats = "$timestamp@$usedMemoryMb@${
            runtime.maxMemory() / megabyte - runtime.totalMemory() / megabyte + runtime.freeMemory() / megabyte
        }"

        val builder = StringBuilder()
        // Each number is truncated to Int and followed by '@', so [1.9, 2] gives '1@2@' with a
        // trailing separator.
        for (number in numbers) {
            builder.append(number.toInt())
            builder.append("@")
        }
        val adUnitInfo = "${adUnit.name}@${adUnit.adUnitId}"

        val filter = IntentFilter("android.intent.action.BATTERY_CHANGED")
        val context: Context = ActivityHolder.getInstance().activity!!
        // Registering a null receiver for the sticky BATTERY_CHANGED intent returns the last
        // broadcast without subscribing.
        val batteryIntent = context.registerReceiver(null, filter)
        val batteryLevel = if (batteryIntent == null) {
            0.0f
        } else {
            // Level over scale as a percentage, so level 45 of scale 100 gives 45.0. With no
            // sticky intent the level is 0.0.
            100 * (batteryIntent.getIntExtra("level", -1).toFloat() / batteryIntent.getIntExtra("scale", -1))
        }

        val filter1 = IntentFilter("android.intent.action.BATTERY_CHANGED")
        val context1: Context = ActivityHolder.getInstance().activity!!
        val batteryIntent1 = context1.registerReceiver(null, filter1)
        if (batteryIntent1 != null) {
            val status = batteryIntent1.getIntExtra("status", -1)
            // Status 2 is BATTERY_STATUS_CHARGING and 5 is BATTERY_STATUS_FULL. Any other status,
            // or no intent, reports false.
            if (status != 2 && status != 5) {
                isCharging = false
            }
        } else {
            isCharging = false
        }

        val context2: Context = ActivityHolder.getInstance().activity!!
        val deviceState = "$batteryLevel@$isCharging@${
            if (Settings.Global.getInt(context2.contentResolver, "airplane_mode_on", 0) == 0) {
                "airplane_mode_off"
            } else {
                "airplane_mode_on"
            }
        }"

        MediationManager.logEvent(
            "memory_tracking",
            memoryStats,
            builder.toString(),
            adUnitInfo,
            eventName,
            deviceState,
        )
    }

    /**
     * Unregisters the receiver in secondary from the Context in state and clears initialized, so a
     * second call does nothing. The casts throw uncaught when the instance holds another role's
     * objects.
     */
    fun release() {
        if (initialized) {
            (state as Context).unregisterReceiver(secondary as BroadcastReceiverHolder)
            initialized = false
        }
    }

    /**
     * Sends the media volume (stream 3, STREAM_MUSIC) as a whole percent in the screen field.
     * Integer math truncates, so 7 of 15 gives 46.
     */
    fun trackDeviceVolume(adUnitName: String, eventTracking: String) {
        if (!initialized) {
            Logger2.debug("Tracking:", "notInitialized/null: deviceVolume")
            return
        }
        val activity = ActivityHolder.getInstance().activity!!
        val audioManager = activity.getSystemService("audio") as AudioManager
        val streamMaxVolume = audioManager.getStreamMaxVolume(3)
        sendAdTracking(
            "ad_tracking_admon",
            adUnitName,
            eventTracking,
            (audioManager.getStreamVolume(3) * 100 / streamMaxVolume).toString(),
            "",
            "",
            "",
        )
    }

    /**
     * Sends 'view_fail' with seven metrics led by time since load and time since view. It also
     * sends the bid price with the first 50 characters of the error, and the bare ad unit id as
     * the category.
     */
    fun trackViewFail(adUnit: AdUnitData, errorMessage: String) {
        try {
            if (!initialized) {
                Logger2.debug("Tracking:", "notInitialized/null: viewFailTracking:")
                return
            }
            Logger2.debug("Tracking:", "viewFailTracking: sending..")

            val placement = when (adUnit.gamePlacement) {
                10 -> "ad_on_inactivity"
                1 -> "interstitial"
                2 -> "banner"
                3 -> "w2e"
                4 -> "app_open"
                5 -> "mid_interstitial"
                6 -> "audio"
                7 -> "screen_transition"
                else -> ""
            }

            val source = when (adUnit.priority) {
                1 -> "MAX"
                2 -> "ODEEO"
                3 -> "DALVAVEL"
                4 -> "IS"
                5 -> "ADMOB"
                6 -> "PREBID"
                7 -> "EVTAVIO"
                else -> ""
            }.lowercase(Locale.ROOT)

            val sessionId = (HistoricalHandler.getCore().session.target as SessionState).sessionId
            val specialMetrics = "${adUnit.getTimeSinceLoad()}@${
                adUnit.getTimeSinceView()
            }@${
                adUnit.cacheLoadCount
            }@${
                adUnit.cacheHitCount
            }@${
                (HistoricalHandler.getCore().session.target as SessionState).sessionNumOfDay
            }@${
                adUnit.lastRetryCount
            }@${
                getHistoricalClient().getPlacementImpCount(adUnit.gamePlacement)
            }"

            val basicMetrics = adUnit.getBidPrice() + "@" + errorMessage.take(50)
            sendAdTracking(
                "ad_tracking_admon_$source",
                placement,
                "view_fail",
                sessionId,
                specialMetrics,
                basicMetrics,
                adUnit.adUnitId,
            )
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
    }

    /**
     * Sends two events from the same eligible list: 'view_request' with the count and all eligible
     * entries, then 'view_caching_cpm' with each cached unit's revenue. If the first send throws,
     * the second is skipped.
     */
    fun trackViewRequest(adUnit: AdUnitData) {
        try {
            if (!initialized) {
                Logger2.debug("Tracking:", "notInitialized/null: viewRequest:")
                return
            }
            Logger2.debug("Tracking:", "viewRequest: sending..")

            val placement = when (adUnit.gamePlacement) {
                10 -> "ad_on_inactivity"
                1 -> "interstitial"
                2 -> "banner"
                3 -> "w2e"
                4 -> "app_open"
                5 -> "mid_interstitial"
                6 -> "audio"
                7 -> "screen_transition"
                else -> ""
            }

            val source = when (adUnit.priority) {
                1 -> "MAX"
                2 -> "ODEEO"
                3 -> "DALVAVEL"
                4 -> "IS"
                5 -> "ADMOB"
                6 -> "PREBID"
                7 -> "EVTAVIO"
                else -> ""
            }.lowercase(Locale.ROOT)

            val sessionId = (HistoricalHandler.getCore().session.target as SessionState).sessionId
            // Eligible entries are listed for this placement in 'id:x' form and are loaded now, as
            // filterEnabled decides.
            val eligible = filterEnabled(getAdDecisionMaker().getAdUnitIds(adUnit.gamePlacement))
            val requestPayload = buildViewRequestPayload(adUnit, eligible)
            sendAdTracking(
                "ad_tracking_admon_$source",
                placement,
                "view_request",
                sessionId,
                requestPayload.first,
                requestPayload.second,
                requestPayload.third,
            )
            val cachingPayload = buildViewCachingPayload(adUnit, eligible)
            sendAdTracking(
                "ad_tracking_admon_$source",
                placement,
                "view_caching_cpm",
                sessionId,
                cachingPayload.first,
                cachingPayload.second,
                cachingPayload.third,
            )
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
    }

    /**
     * Sends 'view' with timing, cache counters and impression count, the revenue payload from
     * buildViewPayload, and the id, creative id and given id.
     */
    fun trackView(adUnit: AdUnitData, publisherRevenue: Double, id: Long) {
        try {
            if (!initialized) {
                Logger2.debug("Tracking:", "notInitialized/null: viewTracking:")
                return
            }
            Logger2.debug("Tracking:", "viewTracking: sending..")

            val placement = when (adUnit.gamePlacement) {
                10 -> "ad_on_inactivity"
                1 -> "interstitial"
                2 -> "banner"
                3 -> "w2e"
                4 -> "app_open"
                5 -> "mid_interstitial"
                6 -> "audio"
                7 -> "screen_transition"
                else -> ""
            }

            val source = when (adUnit.priority) {
                1 -> "MAX"
                2 -> "ODEEO"
                3 -> "DALVAVEL"
                4 -> "IS"
                5 -> "ADMOB"
                6 -> "PREBID"
                7 -> "EVTAVIO"
                else -> ""
            }.lowercase(Locale.ROOT)

            val sessionId = (HistoricalHandler.getCore().session.target as SessionState).sessionId
            val eligible = filterEnabled(getAdDecisionMaker().getAdUnitIds(adUnit.gamePlacement))
            val mainPayload = "${adUnit.getTimeSinceLoad()}@${adUnit.getTimeSinceView()}@${adUnit.cacheLoadCount}@${adUnit.cacheHitCount}@${
                (HistoricalHandler.getCore().session.target as SessionState).sessionNumOfDay
            }@${adUnit.lastRetryCount}@${getHistoricalClient().getPlacementImpCount(adUnit.gamePlacement)}"
            val revenuePayload = buildViewPayload(
                adUnit,
                eligible,
                publisherRevenue,
            )
            val builder = StringBuilder()
            builder.append("${adUnit.adUnitId}@${adUnit.creativeId}@")
            // The id is added only when mediationAdType is not 2 and the id is not -1. Otherwise
            // the field ends in a bare '@', as in 'u1@c9@'.
            if (adUnit.mediationAdType != 2 && id != -1L) {
                builder.append(id)
            }
            val adUnitAnalytics = builder.toString()
            sendAdTracking(
                "ad_tracking_admon_$source",
                placement,
                "view",
                sessionId,
                mainPayload,
                revenuePayload,
                adUnitAnalytics,
            )
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
    }

    /**
     * Tracks a banner shown by the game.
     */
    fun trackBannerShow(adUnit: AdUnitData?) {
        try {
            // A null ad unit counts as uninitialized. The event carries seconds since the banner
            // controller's last show and the session number of day.
            if (!initialized || adUnit == null) {
                Logger2.debug("Tracking:", "notInitialized/null: bannerShow:")
                return
            }
            Logger2.debug("Tracking:", "bannerShow: sending..")

            val userAdStartedTime = getAdDecisionMaker().getBannerController()
            val lastShowSeconds = userAdStartedTime.lastShowTime
            var timeSinceUserAdStarted = 0L
            // A lastShowTime of 0 reports 0. Otherwise it is subtracted from milliseconds divided
            // by 1000; for example, 5000 now and 4880 last give 120.
            if (lastShowSeconds != 0L) {
                timeSinceUserAdStarted = DeviceUtils.getCurrentTimeMillis() / 1000 - userAdStartedTime.lastShowTime
            }
            val specialMetrics =
                "$timeSinceUserAdStarted@${
                    (HistoricalHandler.getCore().session.target as SessionState).sessionNumOfDay
                }"

            val sessionId = (HistoricalHandler.getCore().session.target as SessionState).sessionId
            val adSource = adUnit.trackAdType
            val source = when (adUnit.priority) {
                1 -> "MAX"
                2 -> "ODEEO"
                3 -> "DALVAVEL"
                4 -> "IS"
                5 -> "ADMOB"
                6 -> "PREBID"
                7 -> "EVTAVIO"
                else -> ""
            }.lowercase(Locale.ROOT)

            sendAdTracking(
                "ad_tracking_admon_$source",
                adSource,
                "game_show",
                sessionId,
                specialMetrics,
                "",
                "${adUnit.adUnitId}.${adUnit.name}",
            )
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
    }

    /**
     * Returns one SubstituteLogger per name, made on first request and cached in the HashMap in
     * state. All loggers share the event queue in secondary, and each gets initialized as it was
     * when created. Synchronization makes two threads asking for the same name get the same
     * logger.
     */
    @Synchronized
    override fun getLogger(name: String): Logger {
        @Suppress("UNCHECKED_CAST")
        val loggers = state as HashMap<String, SubstituteLogger>
        var logger = loggers[name]
        if (logger == null) {
            @Suppress("UNCHECKED_CAST")
            logger = SubstituteLogger(
                name,
                secondary as LinkedBlockingQueue<SubstituteLoggingEvent>,
                initialized,
            )
            loggers[name] = logger
        }
        return logger
    }

    /**
     * Banner pattern: the 1-based position of the first eligible banner entry containing this
     * unit's name, then five empty fields. Eligible ['a:1', 'b:2'] with name 'b' gives '2@@@@@'.
     * No match gives '0@@@@@', because -1 is incremented too. The details hold the id, creative,
     * first entry, six empty fields and the average.
     */
    fun buildRequestPair(adUnit: AdUnitData): Pair<String, String> {
        val eligible = filterEnabled(getAdDecisionMaker().getAdUnitIds(2))
        val iterator = eligible.iterator()
        var availIndex = 0
        while (true) {
            if (!iterator.hasNext()) {
                availIndex = -1
                break
            }
            if (iterator.next().contains(adUnit.name, ignoreCase = false)) {
                break
            }
            availIndex++
        }
        availIndex++
        val availableSources = "$availIndex@@@@@"
        val firstBannerItem = if (eligible.isNotEmpty()) eligible[0] else ""
        val details = "${adUnit.adUnitId}@${adUnit.creativeId}@$firstBannerItem@@@@@@${adUnit.average}"
        return Pair(availableSources, details)
    }

    /**
     * The first field is the eligible banner count followed by six empty fields, so 3 entries give
     * '3@@@@@@'. The details hold the id, the first eligible entry or '', six empty fields and the
     * average, with no creative id.
     */
    fun buildRequestPairFull(adUnit: AdUnitData): Pair<String, String> {
        val eligible = filterEnabled(getAdDecisionMaker().getAdUnitIds(2))
        val hasReqItem = eligible.isNotEmpty()
        val firstAndCount = if (hasReqItem) {
            Pair(eligible[0], eligible.size)
        } else {
            Pair("", 0)
        }
        val firstBannerItem = firstAndCount.first
        val eligibleCount = firstAndCount.second
        return Pair(
            "$eligibleCount@@@@@@",
            "${adUnit.adUnitId}@${if (eligibleCount > 0) firstBannerItem else ""}@@@@@@${adUnit.average}",
        )
    }

    /**
     * For each placement in itOrder, the first eligible entry goes into the details, and the
     * 1-based position of the unit's name goes into the pattern. Placement 2 always gets empty
     * slots in both. For example, list ['x:1', 'y:2'] with name 'y' gives slot '2' and detail
     * 'x:1'. A list with no match gives '' but still its first entry.
     */
    fun buildLoadPair(adUnit: AdUnitData): Pair<String, String> {
        val dataTypeList = ArrayList<String>()
        val stringBuilder = StringBuilder(adUnit.adUnitId)
        stringBuilder.append("@")
        stringBuilder.append(adUnit.creativeId)
        stringBuilder.append("@")
        for (placement in AdOrders.itOrder) {
            var loadPos = ""
            if (placement == 2) {
                dataTypeList.add("")
                stringBuilder.append("@")
                continue
            }
            val items = filterEnabled(getAdDecisionMaker().getAdUnitIds(placement))
            if (items.isNotEmpty()) {
                stringBuilder.append(items[0])
                val iterator = items.iterator()
                var loadIndex = 0
                while (true) {
                    if (!iterator.hasNext()) {
                        loadIndex = -1
                        break
                    }
                    if (iterator.next().contains(adUnit.name, ignoreCase = false)) {
                        break
                    }
                    loadIndex++
                }
                if (loadIndex != -1) {
                    loadIndex++
                    loadPos = loadIndex.toString()
                }
                dataTypeList.add(loadPos)
            } else {
                dataTypeList.add("")
            }
            stringBuilder.append("@")
        }
        // The details end with the average after a trailing '@': id, creative, one field per
        // placement, then average.
        val details = stringBuilder.append(adUnit.average)
        return Pair(
            dataTypeList.joinToString("@"),
            details.toString(),
        )
    }

    /**
     * Request form of buildLoadPair. Each placement records its eligible entry count instead of a
     * position, so two interstitial entries give '2'. The details skip the creative id.
     */
    fun buildRequestMeta(adUnit: AdUnitData): Pair<String, String> {
        val dataTypeList = ArrayList<String>()
        val stringBuilder = StringBuilder(adUnit.adUnitId)
        stringBuilder.append("@")
        var requestDetails = ""
        for (placement in AdOrders.itOrder) {
            if (placement == 2) {
                dataTypeList.add("")
                stringBuilder.append("@")
                continue
            }
            val items = filterEnabled(getAdDecisionMaker().getAdUnitIds(placement))
            if (items.isNotEmpty()) {
                stringBuilder.append(items[0])
                dataTypeList.add(items.size.toString())
            } else {
                dataTypeList.add("")
            }
            stringBuilder.append("@")
        }
        val gamePlacement = adUnit.gamePlacement
        // Only interstitial (1) and rewarded (3) append "@DalvaVel:<value1>#<value3>", each read
        // with that ad type's format.
        if (gamePlacement != 1) {
            if (gamePlacement == 3) {
                val decisionMaker = getAdDecisionMaker()
                requestDetails = "@DalvaVel:${
                    decisionMaker.getDalvaVelValue(1, getRewardedFormat())
                }#${
                    getAdDecisionMaker().getDalvaVelValue(3, getRewardedFormat())
                }"
            }
        } else {
            val decisionMaker = getAdDecisionMaker()
            requestDetails = "@DalvaVel:${
                decisionMaker.getDalvaVelValue(1, getInterstitialFormat())
            }#${
                getAdDecisionMaker().getDalvaVelValue(3, getInterstitialFormat())
            }"
        }
        val details = stringBuilder.append(adUnit.average)
        return Pair(
            dataTypeList.joinToString("@") + requestDetails,
            details.toString(),
        )
    }

    /**
     * Joins the tracked networks with "@", each formatted by [StatementBinder] kind 24.
     */
    fun networkSummary(): String {
        // The pairs are handed over in this fixed order, so the summary fields always come as MAX,
        // IS, ADMOB, POST and PRE.
        return listOf(
            Pair(1, "MAX"),
            Pair(4, "IS"),
            Pair(5, "ADMOB"),
            Pair(3, "POST"),
            Pair(6, "PRE"),
        ).joinToString("@") { StatementBinder(this, 24)(it) as CharSequence }
    }

    /**
     * Returns three fields. The first holds the cache metrics. The second holds 'name:revenue' for
     * each eligible 'id:x' entry whose id resolves to a unit, joined by '#', so entries for units
     * named A and B give 'A:r1#B:r2'. The third holds the id, creative, first entry, name and
     * revenue.
     */
    fun buildViewCachingPayload(
        adUnit: AdUnitData,
        eligible: ArrayList<String>,
    ): Triple<String, String, String> {
        val metadata = "${adUnit.cacheLoadCount}@${adUnit.cacheHitCount}@${
            (HistoricalHandler.getCore().session.target as SessionState).sessionNumOfDay
        }@${adUnit.lastRetryCount}@${getHistoricalClient().getPlacementImpCount(adUnit.gamePlacement)}"

        val revenueEntries = ArrayList<String>()
        for (entry in eligible) {
            val parts = entry.split(":")
            var revenueEntry: String? = null
            if (parts.size == 2) {
                val unit = getAdDecisionMaker().findAdUnit(parts[0])
                if (unit != null) {
                    val revMillis = AdInitializer.formatRevenue(unit.getRevenueMillis())
                    revenueEntry = "${unit.name}:$revMillis"
                }
            }
            if (revenueEntry != null) {
                revenueEntries.add(revenueEntry)
            }
        }
        val allImpressionKeys = revenueEntries.joinToString("#")

        val firstEntry = if (eligible.isNotEmpty()) eligible[0] else ""
        val revenue = AdInitializer.formatRevenue(adUnit.getRevenueMillis())
        val impatAnalytics = "${adUnit.adUnitId}@${adUnit.creativeId}@$firstEntry@${adUnit.name}@$revenue"
        return Triple(metadata, allImpressionKeys, impatAnalytics)
    }

    /**
     * Returns seven '@' metrics, then 'count@entries', or '@' when nothing is eligible, then the
     * id with the first entry. For example, ['a:1', 'b:2'] gives '2@a:1#b:2' and 'u@a:1'.
     */
    fun buildViewRequestPayload(adUnit: AdUnitData, eligible: ArrayList<String>): Triple<String, String, String> {
        val timeSinceLoad = adUnit.getTimeSinceLoad()
        val timeSinceView = adUnit.getTimeSinceView()
        val cacheLoadCount = adUnit.cacheLoadCount
        val cacheHitCount = adUnit.cacheHitCount
        val sessionNumOfDay = (HistoricalHandler.getCore().session.target as SessionState).sessionNumOfDay
        val lastRetryCount = adUnit.lastRetryCount
        val builder = StringBuilder()
        builder.append(timeSinceLoad)
        builder.append("@")
        builder.append(timeSinceView)
        builder.append("@").append(cacheLoadCount).append("@").append(cacheHitCount)
        builder.append("@").append(sessionNumOfDay).append("@").append(lastRetryCount)
        val requestPayload = builder.append("@").append(getHistoricalClient().getPlacementImpCount(adUnit.gamePlacement)).toString()
        val metrics = if (eligible.isNotEmpty()) {
            "${eligible.size}@${eligible.joinToString("#")}"
        } else {
            "@"
        }
        val impatAnalytics = "${adUnit.adUnitId}@${if (eligible.isNotEmpty()) eligible[0] else ""}"
        return Triple(requestPayload, metrics, impatAnalytics)
    }

    /**
     * Builds 'bid@revenue@name:revenue@best@first'. best is the first entry's id with that unit's
     * unformatted getRevenueMillis value, or empty when the unit is not found. first is the whole
     * first entry, so ['a:1'] with a value of 250 gives best 'a:250'.
     */
    fun buildViewPayload(
        adUnit: AdUnitData,
        eligible: ArrayList<String>,
        revenue: Double,
    ): String {
        var bestSource = ""
        val firstEntry: String
        if (eligible.isNotEmpty()) {
            firstEntry = eligible[0]
            val bestId = eligible[0].split(":")[0]
            val unit = getAdDecisionMaker().findAdUnit(bestId)
            if (unit != null) {
                bestSource = "$bestId:${unit.getRevenueMillis()}"
            }
        } else {
            firstEntry = ""
        }
        getAdDecisionMaker()
        val scaledRevenue = AdInitializer.formatRevenue(1.0 * revenue)
        val bidPrice = adUnit.getBidPrice()
        val formattedRevenue = AdInitializer.formatRevenue(revenue)
        val builder = StringBuilder()
        builder.append(bidPrice)
        builder.append("@")
        builder.append(formattedRevenue)
        builder.append("@")
        builder.append(adUnit.name).append(":").append(scaledRevenue).append("@")
        return builder.append(bestSource).append("@").append(firstEntry).toString()
    }

    /**
     * Tracks a click on an ad unit.
     */
    fun trackClick(adUnit: AdUnitData) {
        // Sends 'click' with five counters, the bid price as its own field, and id@creative.
        try {
            if (!initialized) {
                Logger2.debug("Tracking:", "notInitialized/null: clickTracking:")
                return
            }
            Logger2.debug("Tracking:", "clickTracking: sending..")

            val placement = when (adUnit.gamePlacement) {
                10 -> "ad_on_inactivity"
                1 -> "interstitial"
                2 -> "banner"
                3 -> "w2e"
                4 -> "app_open"
                5 -> "mid_interstitial"
                6 -> "audio"
                7 -> "screen_transition"
                else -> ""
            }

            val source = when (adUnit.priority) {
                1 -> "MAX"
                2 -> "ODEEO"
                3 -> "DALVAVEL"
                4 -> "IS"
                5 -> "ADMOB"
                6 -> "PREBID"
                7 -> "EVTAVIO"
                else -> ""
            }.lowercase(Locale.ROOT)

            val sessionId = (HistoricalHandler.getCore().session.target as SessionState).sessionId
            val specialMetrics = "${adUnit.cacheLoadCount}@${adUnit.cacheHitCount}@${
                (HistoricalHandler.getCore().session.target as SessionState).sessionNumOfDay
            }@${adUnit.lastRetryCount}@${getHistoricalClient().getPlacementImpCount(adUnit.gamePlacement)}"
            val basicMetrics = "${adUnit.adUnitId}@${adUnit.creativeId}"

            sendAdTracking(
                "ad_tracking_admon_$source",
                placement,
                "click",
                sessionId,
                specialMetrics,
                adUnit.getBidPrice(),
                basicMetrics,
            )
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
    }

    /**
     * Tracks the close of an ad unit.
     */
    fun trackClose(adUnit: AdUnitData, tcfStringNotSet: Boolean) {
        // The impression count and TCF flag are joined with '#', and an empty field comes before
        // the force-close button state; for example, '2@1@3@0@5#true@12@@' followed by the state.
        try {
            if (!initialized) {
                Logger2.debug("Tracking:", "notInitialized/null: closeTracking:")
                return
            }
            Logger2.debug("Tracking:", "closeTracking: sending..")

            val placement = when (adUnit.gamePlacement) {
                10 -> "ad_on_inactivity"
                1 -> "interstitial"
                2 -> "banner"
                3 -> "w2e"
                4 -> "app_open"
                5 -> "mid_interstitial"
                6 -> "audio"
                7 -> "screen_transition"
                else -> ""
            }

            val source = when (adUnit.priority) {
                1 -> "MAX"
                2 -> "ODEEO"
                3 -> "DALVAVEL"
                4 -> "IS"
                5 -> "ADMOB"
                6 -> "PREBID"
                7 -> "EVTAVIO"
                else -> ""
            }.lowercase(
                Locale.ROOT,
            )

            val sessionId =
                (HistoricalHandler.getCore().session.target as SessionState).sessionId
            val cacheLoadCount = adUnit.cacheLoadCount
            val cacheHitCount = adUnit.cacheHitCount
            val sessionNumOfDay = (HistoricalHandler.getCore().session.target as SessionState).sessionNumOfDay
            val lastRetryCount = adUnit.lastRetryCount
            val impressionCount = getHistoricalClient().getPlacementImpCount(adUnit.gamePlacement)
            val timeSinceView = adUnit.getTimeSinceView()
            val specialMetrics =
                "$cacheLoadCount@$cacheHitCount@$sessionNumOfDay@$lastRetryCount@$impressionCount#$tcfStringNotSet@$timeSinceView@@${ForceCloseUiState.buttonState}"
            val basicMetrics = "${adUnit.adUnitId}@${adUnit.creativeId}"

            sendAdTracking(
                "ad_tracking_admon_$source",
                placement,
                "close",
                sessionId,
                specialMetrics,
                adUnit.getBidPrice(),
                basicMetrics,
            )
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
    }

    /**
     * Launches the destroy tracking coroutine.
     */
    fun scheduleDestroy(
        adUnit: AdUnitData?,
        originalAdUnitId: String?,
        destroyReason: String,
        transitionNum: Int,
    ) {
        // Runs destroyTracking through CoroutineLauncher. Any exception it raises goes to the
        // second lambda and is logged, not thrown to the caller.
        CoroutineLauncher.launch(
            { destroyTracking(this@MultiMediationTracker, adUnit, originalAdUnitId, destroyReason, transitionNum) },
            { e -> Logger2.errorWithException("MultiMediation:", "Exception occurred", e) },
        )
    }

    /** An ad unit destroyed for [reason] by [source] (the interstitial caching...): tracked as a destroy. */
    fun trackEvent(adUnit: AdUnitData?, source: String, reason: String, transitionNum: Int) =
        scheduleDestroy(adUnit, source, reason, transitionNum)

    /**
     * Sends 'game_view_request' with no network suffix. It carries the session number and
     * impression count, then 'count@entries' of the eligible list, then the first entry. An empty
     * list gives '0@' and ''.
     */
    fun trackGameViewRequest(placementType: Int) {
        try {
            if (!initialized) {
                Logger2.debug("Tracking:", "notInitialized: gameViewRequest:")
                return
            }
            Logger2.debug("Tracking:", "gameViewRequest: sending..")

            val placement = when (placementType) {
                10 -> "ad_on_inactivity"
                1 -> "interstitial"
                2 -> "banner"
                3 -> "w2e"
                4 -> "app_open"
                5 -> "mid_interstitial"
                6 -> "audio"
                7 -> "screen_transition"
                else -> ""
            }

            val sessionId = (HistoricalHandler.getCore().session.target as SessionState).sessionId
            val metrics = "${
                (HistoricalHandler.getCore().session.target as SessionState).sessionNumOfDay
            }@${getHistoricalClient().getPlacementImpCount(placementType)}"
            val eligible = filterEnabled(getAdDecisionMaker().getAdUnitIds(placementType))
            sendAdTracking(
                "ad_tracking_admon",
                placement,
                "game_view_request",
                sessionId,
                metrics,
                "${eligible.size}@${eligible.joinToString("#")}",
                if (eligible.isNotEmpty()) eligible[0] else "",
            )
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
    }

    /**
     * Throws ClassCastException when state holds another role's object.
     */
    fun getAudioController(): AudioController {
        return state as AudioController
    }

    /**
     * The throw covers only a null state; a state of another role fails the cast with
     * ClassCastException instead.
     */
    fun getAdDecisionMaker(): AdDecisionMaker {
        return state as AdDecisionMaker?
            ?: throw UninitializedPropertyAccessException("lateinit property decisionMaker has not been initialized")
    }

    /**
     * Collects each placement's ad unit string, then for each format in bannerOrder keeps the
     * strings containing its tag, ignoring case, as 'TAG:s1#s2'. For example, 'IT_a' lands under
     * IT and 'rv_b' under RV. A string with two tags is listed twice, and an unknown format's
     * empty tag matches every string.
     */
    fun networkStatus(): ArrayList<String> {
        val placementAdUnits = ArrayList<String>()
        val niceList = ArrayList<String>()
        for (placement in AdOrders.itOrder) {
            placementAdUnits.add(getAdDecisionMaker().getPlacementAdUnits(placement))
        }
        for (format in AdOrders.bannerOrder) {
            var prefix = "IT"
            val tag = when (format) {
                1 -> "IT"
                2 -> "BN"
                3 -> "RV"
                4 -> "AO"
                7 -> "RA"
                8 -> "SK"
                else -> ""
            }
            val sublist = ArrayList<String>()
            for (entry in placementAdUnits.toList()) {
                if ((entry as String).contains(tag, ignoreCase = true)) {
                    sublist.add(entry)
                }
            }
            if (format != 1) {
                prefix = when (format) {
                    2 -> "BN"
                    3 -> "RV"
                    4 -> "AO"
                    7 -> "RA"
                    8 -> "SK"
                    else -> ""
                }
            }
            niceList.add("$prefix:${sublist.joinToString("#")}")
        }
        return niceList
    }

    /**
     * Null throws UninitializedPropertyAccessException, and another role's object throws
     * ClassCastException.
     */
    fun getHistoricalClient(): HistoricalClient {
        return secondary as HistoricalClient?
            ?: throw UninitializedPropertyAccessException("lateinit property historicalClient has not been initialized")
    }

    /**
     * Keeps entries shaped 'id:x', with exactly one ':', whose id resolves to a loaded unit, in
     * input order. Null or empty input gives a new empty list. For example, ['a:1', 'b', 'c:2:3']
     * can keep only 'a:1'.
     */
    fun filterEnabled(ids: Array<String>?): ArrayList<String> {
        if (ids != null && ids.size != 0) {
            val list = ArrayList<String>()
            for (id in ids) {
                val parts = id.split(":")
                if (parts.size != 2) {
                    continue
                }
                val unit = getAdDecisionMaker().findAdUnit(parts[0])
                if (unit != null && unit.isLoaded) {
                    list.add(id)
                }
            }
            return list
        }
        return ArrayList()
    }

    /**
     * Adds one 'name:hasUnits' per placement in itOrder, true when that placement's ad unit string
     * is not blank, then a final 'audio:flag'. sendAdTracking later turns each ':' into '~'.
     */
    fun buildPlacementTypes(audioEnabled: Boolean): ArrayList<String> {
        val placementTypes = ArrayList<String>()
        for (placement in AdOrders.itOrder) {
            val hasAdUnits = !getAdDecisionMaker().getPlacementAdUnits(placement).isBlank()
            val name = when (placement) {
                10 -> "ad_on_inactivity"
                1 -> "interstitial"
                2 -> "banner"
                3 -> "w2e"
                4 -> "app_open"
                5 -> "mid_interstitial"
                6 -> "audio"
                7 -> "screen_transition"
                else -> ""
            }
            placementTypes.add("$name:$hasAdUnits")
        }
        placementTypes.add("audio:$audioEnabled")
        return placementTypes
    }

    /**
     * Returns a value only for the type 7 role, where secondary holds the preferences wrapper.
     */
    fun getPrimitiveSettings(): FeatureConfigHolder {
        return secondary as FeatureConfigHolder?
            ?: throw UninitializedPropertyAccessException("lateinit property primitiveSettings has not been initialized")
    }

    companion object {
        @JvmField
        var instance: MultiMediationTracker? = null

        /**
         * Set by initializeDalvaVel before the controller is built. Reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var decisionMaker: AdDecisionMaker

        /**
         * Same lateinit rule. eventTracker checks isInitialized, so callers can test for it
         * without throwing.
         */
        @JvmStatic
        lateinit var dalvaVelHelper: DalvaVelController

        /** The post-bid event tracker, once initializeDalvaVel has built it. */
        val eventTracker: DalvaVelController?
            get() = if (this::dalvaVelHelper.isInitialized) dalvaVelHelper else null

        /**
         * Created lazily as a type 7 instance by updateTimeSinceLastClose and kept for later
         * calls.
         */
        @JvmField
        var sharedInstance: MultiMediationTracker? = null

        /**
         * Common exit of the tracking methods. Each of the seven values has ':' replaced by '~',
         * and the tracker gets them plus two empty fields. For example, 'IT:a#b' arrives as
         * 'IT~a#b', so no tracked field keeps a ':'.
         */
        @JvmStatic
        fun sendAdTracking(eventName: String, placement: String, actionId: String, screenName: String, keyStats: String, param1: String, categoryId: String) {
            val sanitizedEventName = sanitizeValue(eventName)
            val sanitizedPlacement = sanitizeValue(placement)
            val sanitizedActionId = sanitizeValue(actionId)
            val sanitizedScreenName = sanitizeValue(screenName)
            val sanitizedKeyStats = sanitizeValue(keyStats)
            val sanitizedParam1 = sanitizeValue(param1)
            val sanitizedCategoryId = sanitizeValue(categoryId)
            AppUtils.getConfig().track(
                sanitizedEventName,
                sanitizedPlacement,
                sanitizedActionId,
                sanitizedScreenName,
                sanitizedKeyStats,
                sanitizedParam1,
                sanitizedCategoryId,
                "",
                "",
            )
        }

        /**
         * Prepares a JSON POST with 10-second connect and read timeouts, the key in 'x-api-key'
         * and chunked streaming at the default chunk size (0). connect comes last because these
         * settings must be made before connecting. Returns true once connected and false on
         * IOException; other exceptions reach the caller.
         */
        @JvmStatic
        fun configureConnection(
            liveStreamUrlConnection: HttpsURLConnection,
            apiKey: String,
        ): Boolean {
            return try {
                liveStreamUrlConnection.readTimeout = 10000
                liveStreamUrlConnection.connectTimeout = 10000
                liveStreamUrlConnection.doInput = true
                liveStreamUrlConnection.doOutput = true
                liveStreamUrlConnection.setChunkedStreamingMode(0)
                liveStreamUrlConnection.requestMethod = "POST"
                liveStreamUrlConnection.setRequestProperty(
                    "Content-Type",
                    "application/json",
                )
                liveStreamUrlConnection.setRequestProperty(
                    "x-api-key",
                    apiKey,
                )
                liveStreamUrlConnection.connect()
                true
            } catch (e: IOException) {
                Log.e("b", "Error in setting the connection parameter:", e)
                false
            }
        }

        /**
         * Goes straight to the app tracker unsanitized, so ':' is kept. A null group id is sent as
         * ''.
         */
        @JvmStatic
        fun trackAudioEvent(
            adGroupId: String?,
            screenNumber: String,
            sessionNumber: String,
            placementStr: String,
            eventTracking: String,
        ) {
            AppUtils.getConfig().track(
                "ad_tracking_audio",
                "audio",
                adGroupId.orEmpty(),
                screenNumber,
                sessionNumber,
                placementStr,
                eventTracking,
                "",
                "",
            )
        }

        /**
         * Session info is the session id and current sub-screen joined by '@'. The network field
         * is fixed to 'odeeo'.
         */
        @JvmStatic
        fun trackOdeeoAudio(placement: String?, eventTracking: String) {
            val sessionId = (HistoricalHandler.getCore().session.target as SessionState).sessionId
            val sessionInfo = "$sessionId@${HistoricalHandler.getCore().session.getSubScreen()}"
            AppUtils.getConfig().track(
                "ad_tracking_audio",
                "audio",
                placement.orEmpty(),
                sessionInfo,
                eventTracking,
                "odeeo",
                "",
                "",
                "",
            )
        }

        /**
         * Same session info as trackOdeeoAudio, but the event text fills the action slot, and the
         * network and placement are passed in.
         */
        @JvmStatic
        fun trackAudioNetwork(network: String, eventTracking: String, adStatus: String, placement: String) {
            val sessionId = (HistoricalHandler.getCore().session.target as SessionState).sessionId
            val sessionInfo = "$sessionId@${HistoricalHandler.getCore().session.getSubScreen()}"
            AppUtils.getConfig().track(
                "ad_tracking_audio",
                "audio",
                eventTracking,
                sessionInfo,
                adStatus,
                network,
                placement,
                "",
                "",
            )
        }

        /**
         * Adds the time between the last resume and the last pause to the session's accumulated time.
         */
        @JvmStatic
        fun updateTimeSinceLastClose() {
            val settings: FeatureConfigHolder
            try {
                // The tracker is made once. If it had no activity then, getPrimitiveSettings
                // throws, and this and every later call return early, because the instance is
                // kept.
                if (sharedInstance == null) {
                    sharedInstance = MultiMediationTracker(7)
                }
                settings = sharedInstance!!.getPrimitiveSettings()
            } catch (e: Exception) {
                Logger2.errorWithException(
                    "Audio:",
                    "getTimeSinceLastClose, caught exception while updating time since last close for audio",
                    e,
                )
                return
            }
            val sharedPref = settings.preferences as SharedPreferences
            try {
                val session = HistoricalHandler.getCore().session
                val lastResumeTimeMs = sharedPref.getLong("last_app_resume_time", 0L)
                val lastPauseTimeMs = sharedPref.getLong("last_app_pause_time", 0L)
                // Runs only when the last pause is after the last resume. The interval starts at
                // the later of resume and last close: resume 1000, pause 5000, last close 3000 and
                // accumulated 200 give 5000 - 3000 + 200 = 2200.
                if (lastPauseTimeMs - lastResumeTimeMs > 0L) {
                    val adTimes = (session.target as SessionState).adTimes
                    val accumulatedTime = adTimes.accumulatedTime
                    val newAdTime = lastPauseTimeMs - Math.max(lastResumeTimeMs, adTimes.lastCloseTime) + accumulatedTime
                    (session.target as SessionState).adTimes.accumulatedTime = newAdTime
                }
            } catch (e: Exception) {
                Logger2.errorWithException(
                    "Audio:",
                    "getTimeSinceLastClose, caught exception while updating time since last close for audio",
                    e,
                )
            }
        }

        /**
         * Banner units give 'id@first@@@@@@', or 'id@@@@@@@' with no eligible banners. Other units
         * get one field per placement in itOrder. A field is empty for banners and where no entry
         * contains the unit's name; otherwise it holds that placement's first entry, not the
         * matched one.
         */
        @JvmStatic
        fun buildImpressionPattern(tracker: MultiMediationTracker, adUnit: AdUnitData): String {
            val builder = StringBuilder()
            builder.append("${adUnit.adUnitId}@")
            if (adUnit.gamePlacement == 2) {
                val eligible = tracker.filterEnabled(tracker.getAdDecisionMaker().getAdUnitIds(2))
                builder.append(if (eligible.isNotEmpty()) eligible[0] + "@@@@@@" else "@@@@@@")
            } else {
                for (placement in AdOrders.itOrder) {
                    if (placement == 2) {
                        builder.append("@")
                        continue
                    }
                    val eligible = tracker.filterEnabled(tracker.getAdDecisionMaker().getAdUnitIds(placement))
                    if (eligible.isNotEmpty()) {
                        var index = 0
                        for (entry in eligible) {
                            if (entry.contains(adUnit.name, ignoreCase = false)) {
                                if (index != -1) {
                                    builder.append(eligible[0])
                                }
                                break
                            }
                            index++
                        }
                    }
                    builder.append("@")
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun buildInitializeString(groupedByPriority: LinkedHashMap<Int, MutableList<String>>): String {
            val sb = StringBuilder()
            for (adUnitPriority in AdOrders.rvOrder) {
                var ids = ""
                val tagName = when (adUnitPriority) {
                    1 -> "MAX"
                    2 -> "ODEEO"
                    3 -> "DALVAVEL"
                    4 -> "IS"
                    5 -> "ADMOB"
                    6 -> "PREBID"
                    7 -> "EVTAVIO"
                    else -> ""
                }
                sb.append(tagName)
                sb.append(":")
                val list = groupedByPriority[adUnitPriority]
                if (list != null) {
                    ids = list.joinToString("#")
                }
                sb.append(ids)
                sb.append("@")
            }
            return sb.toString()
        }

        @JvmStatic
        fun sdkInitStatus(): String {
            return listOf(
                "INM:${InMobiSdk.isSDKInitialized()}",
                "BID:${BidMachine.isInitialized()}",
            ).joinToString("@")
        }

        /**
         * Closes output, then input, then disconnects. Each step catches its own failure, so one
         * failed close does not stop the later ones. Null arguments are skipped.
         */
        @JvmStatic
        fun closeStreams(
            bufferedReader: BufferedInputStream?,
            writer: BufferedOutputStream?,
            liveStreamUrlConnection: HttpsURLConnection?,
        ) {
            if (writer != null) {
                try {
                    writer.close()
                } catch (e: RuntimeException) {
                    Log.e("b", "Unable to close the out stream", e)
                } catch (e: IOException) {
                    Log.e("b", "Unable to close the out stream", e)
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close()
                } catch (e: RuntimeException) {
                    Log.e("b", "Unable to close the in stream", e)
                } catch (e: IOException) {
                    Log.e("b", "Unable to close the in stream", e)
                }
            }
            try {
                liveStreamUrlConnection?.disconnect()
            } catch (e: RuntimeException) {
                Log.e("b", "Unable to close the url connection", e)
            }
        }

        /**
         * Replaces every ':', not just the first. '@' and '#' pass through unchanged, so the field
         * separators survive.
         */
        @JvmStatic
        fun sanitizeValue(value: String): String {
            return value.replace(":", "~")
        }
    }
}
