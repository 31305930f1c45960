/*
 * Coordinates one ad-mediation session through a single instance that the companion's lazy holder
 * provides. initialize configures it and hands SDK start-up to an IO coroutine, and it turns away
 * repeat or overlapping calls. Once the instance is initialized, trackAction dispatches actions on
 * the same launcher. onAppResume stamps resume times into the tracker's shared preferences, and
 * getTimeSinceLastClose combines those stamps with the session's cooldowns to give elapsed seconds
 * per placement. The companion also builds a JSON object from the enabled surfacing features'
 * parameters, and readiness depends on both the config flags and the placement gate.
 */
package ads.mediation2

import android.content.SharedPreferences
import app.admon.AdmonSettings
import app.admon.AdsManager
import app.admon2.MultiMediationTracker
import app.adconfig.AdFooterParser
import app.ads.callbacks.Initializer
import app.ads.callbacks.StatementBinder
import app.ads.placement.AdPlacementGate
import app.ads6.AutomationSettings
import admon.data.FeatureController
import app.ads.MediationErrorHandler
import app.handler.EventHandler
import app.download.CoroutineLauncher
import app.download.Logger2
import app.remoteconfig.SessionState
import app.bridge2.RuntimeConfig
import sdk.AdSdk
import app.sensor.AppUtils
import time.WallClock
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

public class AdmonMediation {

    private val clock = WallClock

    /**
     * Assigned by initialize before the start-up coroutine is launched, and never assigned
     * anywhere else in this class.
     */
    lateinit var admonConfig: AdFooterParser

    /**
     * Nothing in this class sets this to true. Until it is true, trackAction and onAppResume do
     * nothing and initialize goes ahead.
     */
    var initialized: Boolean = false

    internal var admonState: AdPlacementGate? = null
    // The host's callbacks: mediation callbacks, feature (game) callbacks and audio mediation
    // callbacks, set by AdsManager before initialize.
    var gameListener: AdsManager? = null
    var callbacks: AdsManager? = null
    var secondaryListener: AdsManager? = null

    /**
     * Set before the start-up coroutine is launched, so a second initialize call that arrives
     * before start-up finishes returns early instead of launching again.
     */
    internal var initInProgress: Boolean = false
    internal var resumed: Boolean = false

    val sessionState: MediationManager = MediationManager()

    val adHelper: MultiMediationTracker = MultiMediationTracker(4)

    internal val sessionData = FeatureController()

    /**
     * Its target is cast to SessionState wherever ad times or the word-master flag are read. If
     * the target is any other type, those casts throw ClassCastException.
     */
    internal val remoteConfig: EventHandler = EventHandler(16)

    /** Settings wrapped for the automation run; set by the start-up while automation is active. */
    internal var automationSettings: AutomationSettings? = null

    /** Automation is active once the start-up has opened its gate (admonState). */
    fun isAutomationActive(): Boolean = admonState?.ready == true

    /** The mediation pauses and resumes with the app only once the SDK start-up has run. */
    val isActive: Boolean
        get() = initialized

    /**
     * Stamps a resume time only when the stored pause time is later than the stored resume time,
     * so repeated resumes without a pause in between keep the first stamp. It does nothing before
     * initialization or before the tracker is initialized, and it logs any exception instead of
     * throwing.
     */
    public fun onAppResume() {
        try {
            if (!initialized) return
            // Reuses the shared tracker, or creates and publishes one when none exists, so later
            // readers see the same preferences.
            val tracker = MultiMediationTracker.instance
                ?: MultiMediationTracker(7).also { MultiMediationTracker.instance = it }
            if (!tracker.initialized) return
            val pref = tracker.getPrimitiveSettings()
            // The settings' delegate must be a SharedPreferences. Otherwise the cast throws, and
            // the catch below handles it.
            val prefs = pref.delegate as SharedPreferences
            val lastResumeTime = prefs.getLong("last_app_resume_time", 0L)
            val lastPauseTime = prefs.getLong("last_app_pause_time", 0L)
            if (lastPauseTime > lastResumeTime) {
                // Stored as the clock value divided by 1000, which is the same scale
                // getTimeSinceLastClose subtracts from the clock.
                pref.putLong("last_app_resume_time", AdSdk.getInstance().clock.now() / 1000)
            }
        } catch (e: Exception) {
            Logger2.errorWithException("AdmonMediation:",
                    "onAppResume, caught exception while updating pause time", e)
        }

    }

    /**
     * Returns a placement's elapsed seconds plus a cooldown. Unknown places give 0, and so does
     * any place whose lookup throws.
     */
    fun getTimeSinceLastClose(place: Int): Long {
        var timeSinceLastClose: Long = 0
        // places 1, 3, 4, 5 and 7 count from the last app resume, place 6 is audio
        if (place == 1 || place == 3 || place == 4 || place == 5 || place == 7) {
            // With no recorded last close, the result is the whole clock value divided by 1000
            // rather than a difference.
            if ((remoteConfig.target as SessionState).adTimes.lastCloseTime == 0L) {
                timeSinceLastClose = AdSdk.getInstance().clock.now() / 1000
            } else {
                try {
                    val tracker = MultiMediationTracker.instance
                        ?: MultiMediationTracker(7).also { MultiMediationTracker.instance = it }
                    val pref = tracker.getPrimitiveSettings()
                    val e1 = remoteConfig
                    val lastResumeTime = (pref.delegate as SharedPreferences).getLong("last_app_resume_time", 0L)
                    var adCoolDown: Long = 0
                    if (place == 1) {
                        adCoolDown = (e1.target as SessionState).adTimes.interstitialCoolDown
                    } else if (place == 7) {
                        adCoolDown = (e1.target as SessionState).adTimes.audioAdsCoolDown
                    } else if (place == 3) {
                        adCoolDown = (e1.target as SessionState).adTimes.rewardedCoolDown
                    } else if (place == 4) {
                        adCoolDown = (e1.target as SessionState).adTimes.appOpenCoolDown
                    } else if (place == 5) {
                        adCoolDown = (e1.target as SessionState).adTimes.nativeCoolDown
                    }
                    // Example: a clock reading of 1,000,000 gives now = 1000; with a stored resume
                    // time of 900 and a cooldown of 30, the result is 1000 - 900 + 30 = 130.
                    timeSinceLastClose = AdSdk.getInstance().clock.now() / 1000 - lastResumeTime + adCoolDown
                } catch (e: Exception) {
                    Logger2.error("AdmonMediation:",
                            "getTimeSinceLastClose, caught exception $e while getting time since last close for $place")
                }

            }
        } else if (place == 6) {
            try {
                val tracker = MultiMediationTracker.instance
                    ?: MultiMediationTracker(7).also { MultiMediationTracker.instance = it }
                val pref = tracker.getPrimitiveSettings()
                val e1 = remoteConfig
                val audioCoolDown = (e1.target as SessionState).adTimes.audioCoolDown
                // Counts from whichever is later, the app resume or the last audio close. For
                // example, resume 900 and audio close 950 pick 950, so at now 1000 with
                // audioCoolDown 20 the result is 70.
                val l = Math.max((pref.delegate as SharedPreferences).getLong("last_app_resume_time", 0L),
                        (e1.target as SessionState).adTimes.audioLastCloseTime)
                timeSinceLastClose = AdSdk.getInstance().clock.now() / 1000 - l + audioCoolDown
            } catch (e: Exception) {
                Logger2.errorWithException("Audio:",
                        "getTimeSinceLastClose, caught exception while getting time since last close for audio",
                        e)
            }

        }
        return timeSinceLastClose
    }

    companion object {
        /**
         * lazyScope and sharedInstance are the same Lazy object, so every accessor below resolves
         * to one instance created on first use.
         */
        @JvmField
        val lazyScope = lazy(Initializer(10))

        /** The same holder, under the name the retry tracking reads it by. */
        @JvmField
        val sharedInstance = lazyScope

        /**
         * Casts the lazy value, so the initializer must produce an AdmonMediation.
         */
        @JvmStatic
        fun getInstance(): AdmonMediation = lazyScope.value as AdmonMediation

        @JvmStatic
        fun get(): AdmonMediation = getInstance()

        /** Tracks that the UID integration got its advertising token. */
        @JvmStatic
        fun reportAdvertisingTokenSuccess() {
            // The third argument is passed as an empty string.
            MediationManager.logUserId("advertising_token", "success", "")
        }

        /**
         * Each feature contributes only when enabled, and each has its own try block, so a failure
         * in one is logged and the remaining features are still added.
         */
        fun sendSessionData(admonMediation: AdmonMediation) {
            // JsonObject is immutable, so every step below builds a new object from the current
            // map plus one key. A repeated key would replace the earlier entry.
            var sessionData = JsonObject(LinkedHashMap())
            val audioFeatureHolder = admonMediation.adHelper.getAudioController().surfacing.holder
            if (audioFeatureHolder.isEnabled) {
                try {
                    val audioSurfacingParams = buildJsonObject {
                        put("asui", JsonPrimitive(AppUtils.getGameSpecificValue("AUDIO_AD_UI")))
                        put("apct", JsonPrimitive(audioFeatureHolder.delegate.puzzleCompletionThreshold))
                    }
                    sessionData = JsonObject(sessionData + ("audioSurfacing" to audioSurfacingParams))
                } catch (e: Exception) {
                    Logger2.errorWithException("Audio: Feature:",
                        "AudioSurfacing: error in sending session data", e)
                }
            }

            /* Session stats ad params for banner surfacing */
            val interstitialFeatureHolder = admonMediation.sessionData.bannerSurfacingController.holder
            if (interstitialFeatureHolder.isEnabled) {
                try {
                    val interParams = buildJsonObject {
                        put("bsp", JsonPrimitive(interstitialFeatureHolder.delegate.bannerSurfacingPercent))
                    }
                    sessionData = JsonObject(sessionData + ("asb" to interParams))
                } catch (e: Exception) {
                    Logger2.errorWithException("Feature:",
                        "AdSurfacing: Banner: error in sending session data", e)
                }
            }

            val adSurfacing = admonMediation.sessionData.adSurfacing
            val inter = adSurfacing.interstitial
            val fr_inter = inter.delegate
            if (inter.isEnabled) {
                try {
                    val interParams = buildJsonObject {
                        put("itsp", JsonPrimitive(fr_inter.surfacePercent))
                        put("itpb", JsonPrimitive(fr_inter.placementBlacklist))
                        put("itf", JsonPrimitive(fr_inter.fixedNumber))
                        put("itcd", JsonPrimitive(fr_inter.coolDownAfterReward))
                    }
                    sessionData = JsonObject(sessionData + ("asi" to interParams))
                } catch (e: Exception) {
                    Logger2.errorWithException("Feature:",
                        "AdSurfacing: Interstitial: error in sending session data", e)
                }
            }

            val rewardedSurfacingController = admonMediation.sessionData.rewardedSurfacingController
            val videoFeatureHolder = rewardedSurfacingController.holder
            if (videoFeatureHolder.isEnabled) {
                try {
                    val videoParams = buildJsonObject {
                        // Copies every entry of the rewarded feature's data map under its own key,
                        // so the keys written here come from config data.
                        for (data in videoFeatureHolder.delegate.data) {
                            put(data.key, JsonPrimitive(data.value))
                        }
                    }
                    sessionData = JsonObject(sessionData + ("asv" to videoParams))

                } catch (e: Exception) {
                    Logger2.errorWithException("Feature:",
                        "AdSurfacing: Interstitial: error in sending session data", e)
                }
            }

            val rvAfterController = rewardedSurfacingController.rvAfterController
            val config = rvAfterController.config
            if (rvAfterController.isEnabled()) {
                try {
                    val rvParams = buildJsonObject {
                        // Multipliers are written as doubles; for example, 2 becomes 2.0.
                        val list = config.bonusRewardMultipliers.map { JsonPrimitive(it.toDouble()) }
                        put("rvAfterRewardMultipliers", JsonArray(list))
                        put("rvAfterNeedleSpeed", JsonPrimitive(config.bonusNeedleSpeed))
                        // Cross delay and only-button-close are sent as 0 unless the controller is
                        // w2e-eligible. The other fields are always sent as configured.
                        put("rvAfterCrossDelay", JsonPrimitive(if (rvAfterController.w2eEligible) config.crossDelay else 0))
                        put("rvAfterOnlyButtonClose", JsonPrimitive(if (rvAfterController.w2eEligible) config.onlyButtonClose else 0))
                        put("rvAfterCoinGrantAnim", JsonPrimitive(config.coinGrantAnimation))
                        put("rvAfterButtonPulsation", JsonPrimitive(config.w2eButtonPulsation))
                    }

                    sessionData = JsonObject(sessionData + ("rvAfterReward" to rvParams))

                } catch (e: Exception) {
                    Logger2.errorWithException("Feature:",
                        "RVAfterReward error in sending session data", e)
                }
            }

            if ((admonMediation.remoteConfig.target as SessionState).isWordMasterWithAds) {
                try {
                    // An empty object is written under this key, so its presence alone reflects
                    // the session flag.
                    val wordMasterJson = buildJsonObject { }
                    sessionData = JsonObject(sessionData + ("wordMasterWithAds" to wordMasterJson))

                } catch (e: Exception) {
                    Logger2.errorWithException("Feature:",
                        "wordMaster: error in sending session data", e)
                }
            }

            val userAce = admonMediation.sessionData.userInfo.value
            val inActivity = admonMediation.sessionData.inactivityController
            sessionData.toString()
        }
    }

    /**
     * Ignores the call once initialized or while a start-up is in flight. Otherwise it stores the
     * config on this object and on the SDK, gives the SDK a context, and launches start-up on an
     * IO coroutine whose errors go to the bound handler.
     */
    public fun initialize(config: AdmonSettings) {
        if (initialized) {
            Logger2.debug("AdmonMediation:", "already Initialized, returning.")
            return
        }

        if (initInProgress) {
            Logger2.debug("AdmonMediation:", "initialization in progress, returning.")
            return
        }
        Logger2.debug("AdmonMediation:",
                "initialize: hasConsent - ${config.hasConsent()}")
        admonConfig = config
        AdSdk.getInstance().host = config
        // The SDK's data files and settings live in the app's context.
        AdSdk.getInstance().context = RuntimeConfig.appContext ?: ActivityHolder.getInstance().activity

        initInProgress = true
        CoroutineLauncher.launchIo(
            { SdkStatusCoroutine(this@AdmonMediation).execute() },
            { e -> StatementBinder(this, 23)(e) }
        )
    }

    /**
     * Before initialization, actions are dropped silently rather than queued. After it, each
     * action runs in its own IO coroutine.
     */
    fun trackAction(actionData: String) {
        if (!initialized) {
            return
        }
        CoroutineLauncher.launchIo(
            { ActionDispatchCoroutine(actionData, this@AdmonMediation).execute() },
            { e -> MediationErrorHandler(24)(e) }
        )
    }

    /**
     * All three must hold: mediation enabled, the start-up gate ready and the ready-check flag on.
     * A null gate counts as not ready. Reading this before initialize throws, because admonConfig
     * is lateinit.
     */
    val isReady: Boolean
        get() = admonConfig.isMediationEnabled() && admonState?.ready == true &&
            admonConfig.isReadyCheckEnabled()
}
