package ads.mediation2

import admon.data.FeatureController
import app.admon.AdsManager
import app.admon2.MultiMediationTracker
import app.feature2.ScreenTransitionAds
import app.historical.HistoricalClient
import app.handler.EventHandler
import app.mediation2.AdDecisionMaker
import app.remoteconfig.RemoteConfig
import app.feature.FeatureConfigHolder
import app.remoteconfig.LastAdView
import app.remoteconfig.SessionState
import java.util.concurrent.ConcurrentHashMap
import java.util.WeakHashMap
import app.adconfig.AdFooterParser
import app.reporting.ReportingConfig
import app.variants.FeatureVariant
import mediation.max3.AdEventLogger
import sdk.AdSdk
import session.SessionStats
import time.WallClock

/** The mediation manager of the running AdmonMediation, where the SDK's parts ask for it. */
val AdSdk.mediationManager: MediationManager
    get() = AdmonMediation.getInstance().sessionState

/** The running AdmonMediation's session holder, whose target is the SessionState. */
val AdSdk.session: EventHandler
    get() = AdmonMediation.getInstance().remoteConfig

/** The running AdmonMediation's audio mediation: its tracker in the audio role, with the audio data. */
val AdSdk.audioMediation: MultiMediationTracker
    get() = AdmonMediation.getInstance().adHelper

/** The running AdmonMediation's features (surfacing, ads on inactivity, screen transition ads). */
val AdSdk.features: FeatureController
    get() = AdmonMediation.getInstance().sessionData

/** The same features, under the name the MAX event listener asks for them. */
val AdSdk.featureController: FeatureController
    get() = AdmonMediation.getInstance().sessionData

/** The running AdmonMediation's mediation callbacks (the host's AdsManager), once the host set them. */
val AdSdk.listener: AdsManager?
    get() = AdmonMediation.getInstance().callbacks
val AdSdk.adListener: AdsManager?
    get() = AdmonMediation.getInstance().callbacks

/** The mediation manager, where the ad handlers ask whether interstitial and rewarded ads are ready. */
val AdSdk.adState: MediationManager
    get() = AdmonMediation.getInstance().sessionState

/** The running AdmonMediation's features, where the SDK's parts ask for its components. */
val AdSdk.components: FeatureController
    get() = AdmonMediation.getInstance().sessionData

/** The features' screen transition ads, under the name the ad bridge reads them by. */
val FeatureController.screenTransition: ScreenTransitionAds
    get() = screenTransitionAds

/**
 * The running mediation's tracking services: the admon event tracker, which MediationManager
 * attaches to the decision maker and the historical client, the features' historical client and
 * the session state.
 */
object AdServices {
    val tracker = MultiMediationTracker()

    val historicalClient: HistoricalClient
        get() = AdmonMediation.getInstance().sessionData.dbHelper

    /** The same historical client, where the MAX bridge reads ad revenue sums. */
    val googlePlayTracking: HistoricalClient
        get() = historicalClient

    val session: SessionState
        get() = AdmonMediation.getInstance().remoteConfig.target as SessionState

    /** The remote settings: their defaults until the runtime overwrites them. */
    val remoteStore = RemoteStore()

    class RemoteStore {
        val config = RemoteConfig()

        /** The impression limit DalvaVel reports with each view (IL); -1, no limit, until a runtime sets one. */
        var impressionLimit = -1

        /** The remote banner refresh switch: off until a runtime turns it on. */
        val bannerRefreshConfig = BannerRefreshConfig()

        /** The mediation's count of ad requests sent, where the multiple banners count theirs. */
        val requestCounter: MediationManager.RequestTracker
            get() = AdSdk.instance.mediationManager.requestTracker

        /** The same settings, where the payer cool-down reads the payer prediction. */
        val state: RemoteConfig
            get() = config
    }

    /** Off on the multi-mediation path; on the MAX path, on reports the app-open adapters too. */
    val state = HistoryState()

    class HistoryState {
        var active = false
    }
}

// The tracking services, under the names the SDK's parts ask for them.
val AdSdk.services: AdServices
    get() = AdServices
val AdSdk.analytics: AdServices
    get() = AdServices
val MediationManager.analytics: AdServices
    get() = AdServices
val AdSdk.historyManager: AdServices
    get() = AdServices
val AdSdk.extra: AdServices
    get() = AdServices
val AdSdk.trackingModule: AdServices
    get() = AdServices

/** The remote settings holder, where the UID start-up checks that the settings are there. */
val AdSdk.settings: AdServices.RemoteStore
    get() = AdServices.remoteStore

/** The remote settings holder, where DalvaVel reads the impression limit and the video switch. */
val MediationManager.settings: AdServices.RemoteStore
    get() = AdServices.remoteStore

/** The historical client, where DalvaVel reads the player's active days. */
val AdSdk.userStats: HistoricalClient
    get() = AdServices.historicalClient

/** The remote settings holder, where the payer cool-down reads the mediation's state. */
val MediationManager.stateHolder: AdServices.RemoteStore
    get() = AdServices.remoteStore

/** The mediation manager, where the audio ads ask whether the app is resumed. */
val AdSdk.lifecycle: MediationManager
    get() = mediationManager

/** The mediation is active from resume until the app pauses. */
val MediationManager.isResumed: Boolean
    get() = isActive

// The tracker's decision maker, historical client and started flag, under the names
// MediationManager sets them and the banner controller reads them.
var MultiMediationTracker.controller: AdDecisionMaker?
    get() = state as AdDecisionMaker?
    set(value) {
        state = value
    }
var MultiMediationTracker.historic: HistoricalClient?
    get() = secondary as HistoricalClient?
    set(value) {
        secondary = value
    }
var MultiMediationTracker.attached: Boolean
    get() = initialized
    set(value) {
        initialized = value
    }
val MultiMediationTracker.isInitialized: Boolean
    get() = initialized

/** The session holder's target (the SessionState), under the name the interstitial controller reads it by. */
val EventHandler.current: Any?
    get() = target

/** The session's last ad view, which the interstitial controller marks shown and hidden; made on first use. */
val SessionState.adView: LastAdView
    get() = lastAdView ?: LastAdView().also { lastAdView = it }

/** Counts the full-screen ads displayed this process, per ad type ("IT" interstitial...). */
object AdViewTracker {
    val counters = Counters()

    class Counters {
        private val counts = ConcurrentHashMap<String, Int>()

        fun increment(type: String) {
            counts.merge(type, 1, Int::plus)
        }

        fun get(type: String): Int = counts[type] ?: 0

        /** A show the game asked for on a game placement (1 interstitial, 2 banner, 3 rewarded, 5 mid-puzzle). */
        fun onShowRequested(placement: Int) = increment("show_request:$placement")
    }
}

val AdSdk.tracker: AdViewTracker
    get() = AdViewTracker

/** The feature ads (screen transition, ads on inactivity) displayed and failed, counted with the full-screen ads. */
object FeatureAdEvents {
    /** A feature ad was displayed, under its feature's name. */
    fun onMasterElement(feature: String) = AdViewTracker.counters.increment(feature)

    /** A MAX feature ad failed to display. */
    fun onDisplayFailed() = AdViewTracker.counters.increment("display_failed")

    val tracker: FeatureAdEvents
        get() = this
    val maxEvent: FeatureAdEvents
        get() = this
}

// The feature-ad events, under the names the MAX feature listener reaches them by.
val AdmonMediation.master: FeatureAdEvents
    get() = FeatureAdEvents
val AdmonMediation.controllers: FeatureAdEvents
    get() = FeatureAdEvents

/** The mediation manager's statics (its tracking calls), where the payer cool-down logs through them. */
val AdSdk.controller3: MediationManager.Companion
    get() = MediationManager

/** The holder of the session state, whose delegate is the SessionState. */
val AdSdk.sessionStateHolder: SessionStateHolder
    get() = SessionStateHolder

object SessionStateHolder {
    val delegate: SessionState
        get() = AdServices.session
}

/** An updated runtime starts the banner surfacing: it is on while the host settings have it on. */
fun FeatureConfigHolder.initBannerSurfacing() {
    AdmonMediation.getInstance().sessionData.bannerSurfacingController.holder.isEnabled =
        AdSdk.instance.admonConfig.isBannerSurfacingEnabled()
}

/** The remote banner refresh: used while enabled with a kill switch of at least 2 and a positive interval (seconds). */
class BannerRefreshConfig {
    var isEnabled = false
    var killSwitch = 0
    val values = Values()

    class Values {
        var interval = 0
    }
}

/** The remote settings holder, where the multiple banners read the banner refresh settings. */
val AdSdk.remoteConfig: AdServices.RemoteStore
    get() = AdServices.remoteStore

/** The host settings, where the rewarded controller asks whether the MAX path runs. */
val AdSdk.config: AdFooterParser
    get() = admonConfig

/** The MAX path runs while mediation is on and the multi-mediation (decision maker) path is off. */
val AdFooterParser.isMaxEnabled: Boolean
    get() = isMediationEnabled() && !AdSdk.getInstance().mediationManager.isMultiMediation()

/**
 * The MAX rewarded features and ad settings: primaryHolder on hides the second rewarded placement
 * (VIDEO_2); tertiaryHolder on with variant 1 reloads VIDEO_1 after another placement showed; both
 * off until a runtime turns them on.
 */
object AdsConfig {
    val adsFeatures = AdsFeatures()

    class AdsFeatures {
        val primaryHolder: Any = FeatureConfigHolder(0)
        val tertiaryHolder: Any = FeatureConfigHolder(0).apply { delegate = FeatureVariant() }
    }

    /** Marks the time of the latest ad request. */
    val adStateTracker = AdStateTracker()

    class AdStateTracker {
        @Volatile
        var lastRequestTime = 0L
            private set

        fun update() {
            lastRequestTime = WallClock.now()
        }
    }

    /** The reporting runtime, in place before banner requests are reported. */
    val reportingConfig = FeatureConfigHolder(0).apply { delegate = ReportingConfig() }

    /** The host's mediation callbacks. */
    val adsManager: AdsManager?
        get() = AdSdk.instance.adListener
}

val AdSdk.adsConfig: AdsConfig
    get() = AdsConfig

/** The start of the latest app-open load, marked when the load is asked for. */
object AdRuntime {
    val loadTimer = LoadTimer()

    class LoadTimer {
        @Volatile
        var markedAt = 0L
            private set

        fun mark() {
            markedAt = WallClock.now()
        }
    }
}

val AdSdk.adRuntime: AdRuntime
    get() = AdRuntime

/** The ad event logging, where the interstitial preloader logs its reloads. */
val AdSdk.tracking: AdEventLogger
    get() = AdEventLogger

/** The session's flags: an app-open ad, a rewarded video and a full-screen ad at the game's request shown this session. */
class SessionAdFlags {
    @Volatile
    var shown = false

    @Volatile
    var rewardedShown = false

    @Volatile
    var adShown = false
}

private val sessionAdFlags = WeakHashMap<SessionState, SessionAdFlags>()

val SessionState.adTimesInfo: SessionAdFlags
    get() = synchronized(sessionAdFlags) { sessionAdFlags.getOrPut(this) { SessionAdFlags() } }
val SessionState.appOpenFlags: SessionAdFlags
    get() = adTimesInfo

/** The flags of the session holder's session, where the show of a game placement marks an ad shown. */
val EventHandler.flags: SessionAdFlags
    get() = (target as SessionState).adTimesInfo

/**
 * The session's ad counters: the app-open impressions in its state; each displayed ad counted by
 * type with the displayed ads; the interstitial requests.
 */
object SessionAdTracker {
    val state: Any = SessionStats()

    fun track(type: String) = AdViewTracker.counters.increment(type)

    fun onInterstitialRequest() = AdViewTracker.counters.increment("IT_request")
}

val MediationManager.tracker: SessionAdTracker
    get() = SessionAdTracker
val MediationManager.sessionTracker: SessionAdTracker
    get() = SessionAdTracker
