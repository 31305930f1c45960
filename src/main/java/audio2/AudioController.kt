/*
 * Coordinates audio ad surfacing: it reads two feature holders from configHolder, applies user
 * consent to odeeoController and, when the mediated layer's switches allow, starts a background
 * loader keyed by a game-specific API key. initialize comes first and either applies consent at
 * once through setConsent or stores it when uid integration is on and no uid exists yet. Activity
 * resume and pause start and cancel one periodic AdAvailabilityPollJob held in adTimeoutJob, which
 * setConsent also starts if none is held. Ad requests set adPlacement and adUiType and may
 * force-close the current ad based on session-id keyword matches, while reportFailure records
 * blocked reasons in a bitmask plus per-index arrays. showAd fires a volume and CPM tracking event
 * and compares CPMs only when the mediated layer is enabled.
 */
package audio2

import admon.data.UidIntegration
import android.content.Context
import android.media.AudioManager
import app.ads.MediationErrorHandler
import app.ads.config.RemoteKeys
import app.audio.ads.AudioAdsLoader
import app.handlers2.MediationManager
import app.handlers2.TypedHolder
import sdk.AdSdk.Companion.getInstance as getAdSdk
import app.sensor.AppUtils
import ads.mediation2.ActivityHolder
import time.WallClock
import app.download.CoroutineLauncher
import app.download.Logger2
import audio.odeeo2.OdeeoController
import kotlinx.coroutines.Job
import ads.mediation2.session
import ads.mediation2.audioMediation
import ads.mediation2.isResumed
import ads.mediation2.lifecycle
import app.handler.EventHandler
import app.playback.PopupSettings
import app.admon2.MultiMediationTracker
import app.audio.mediation.AudioMediatedLayerRuntime
import app.feature.FeatureConfigHolder
import app.remoteconfig.SessionState
import sdk.AdSdk

class AudioController {

    val clock = WallClock
    /**
     * first and second are cast to FeatureConfigHolder by the private helpers at the end, so any
     * other type in either slot throws ClassCastException on first use.
     */
    val configHolder = TypedHolder(kind = 12)
    /**
     * Each controller is handed this instance right after construction, through target and config
     * respectively.
     */
    val evtaVioController = MediationManager().apply { this.target = this@AudioController }
    val odeeoController = OdeeoController().apply { this.config = this@AudioController }
    /**
     * Read into a local by handleActivityState, forceCloseAd and onAdRequested; an empty value
     * makes onAdRequested turn tracking off and return, and makes forceCloseAd skip the ad-time
     * updates.
     */
    val adNetwork = ""
    var adPlacement = -1
    var adUiType = -1
    var trackingEnabled = false
    val maxFailReasons = 12
    /**
     * Indexed by the RemoteKeys.stringKeys value of a reason; reportFailure sets a slot to 1
     * rather than adding, so it marks a reason as seen. An index of 12 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    var failReasonCounts = IntArray(12) { 0 }
    var failReasonMessages = arrayOfNulls<String>(maxFailReasons)
    val separator = "_"
    var initialized = false
    /**
     * Written only by initialize in the deferred-uid case, where consentGranted keeps the
     * isConsent value that was not yet applied.
     */
    var consentPending = false
    var consentGranted = false
    /**
     * At most one poll job is held: both starters check for null first, and a pause cancels it and
     * nulls it so the next resume starts a fresh one.
     */
    var adTimeoutJob: Job? = null
    var adPending = false
    var adBlocked = false
    /**
     * Bit i is set when a reason mapped to index i is reported; indices 0 and 3 give 0b1001 = 9.
     * Bits are only ORed in; nothing in this class clears them.
     */
    var failReasonMask = 0
    // The grid's overlap-cleared UI variants from the game's screen and word events; -1 is none.
    var cellVariant = -1
    var wordVariant = -1

    /** Set once surfacing is enabled and consent has been applied. */
    val isEnabled: Boolean
        get() = initialized

    /** Whether the audio data changed since the last save; a resume sets it, the pause's save clears it. */
    var isActive = false
        private set

    fun updateActive(active: Boolean) {
        isActive = active
    }

    /** The audio surfacing feature (configHolder.first) and its runtime, as the session data reads them. */
    val surfacing: Surfacing
        get() = Surfacing(Holder(configHolder.first as FeatureConfigHolder))

    class Surfacing(val holder: Holder)

    /**
     * Wraps the surfacing FeatureConfigHolder and reads it live on each access; delegate throws
     * ClassCastException if the runtime is not an AudioSurfacingRuntime. surfacing builds a new
     * wrapper on every call.
     */
    class Holder(private val feature: FeatureConfigHolder) {
        val isEnabled: Boolean get() = feature.enabled
        val delegate: AudioSurfacingRuntime get() = feature.delegate as AudioSurfacingRuntime
    }

    fun updateVariants(cellVariant: Int, wordVariant: Int) {
        this.cellVariant = cellVariant
        this.wordVariant = wordVariant
    }

    fun updateWordVariant(wordVariant: Int) {
        this.wordVariant = wordVariant
    }

    fun handleActivityState(isResume: Boolean) {
        val currentAdNetwork = adNetwork

        // A resume marks the data changed and starts the poll job only if none is held, so
        // repeated resumes never stack jobs; a pause never resets isActive here.
        if (isResume) {
            updateActive(true)
            if (adTimeoutJob == null) {
                adTimeoutJob = CoroutineLauncher.launchPeriodic(AdAvailabilityPollJob(this), 10000L) { }
            }
        } else {
            adTimeoutJob?.cancel()
            adTimeoutJob = null
        }

        // A pause while the SDK lifecycle still reports resumed ends here, force-closing only when
        // a network is set; every later branch only logs.
        if (!isResume && getAdSdk().lifecycle.isResumed) {
            if (currentAdNetwork.isNotEmpty())
                forceCloseAd()
            return
        }

        if (configHolder.second.isFeatureEnabled()) {
            Logger2.debug("Audio:", "AudioController: handleActivityState: AudioMediatedLayer ENABLED - isResume=$isResume")
            if (currentAdNetwork == "evtavio") {
                Logger2.debug("Audio:", "EvtaVio: handleActivityState: $isResume false")
                return
            }
        }
        if (currentAdNetwork == "odeeo") {
            Logger2.debug("Audio:", "Odeeo: handleActivityState: $isResume false")
        }
    }

    /**
     * With a network set, resets timeSinceLastAudio and stamps lastAudioCloseTime with
     * WallClock.now() divided by 1000. An exception there is logged and swallowed, so the tracking
     * event below still fires; the when only logs names other than the three listed.
     */
    fun forceCloseAd() {
        val currentNetwork = adNetwork
        try {
            if (currentNetwork != "") {
                getAdSdk().eventHandler.adTimes.timeSinceLastAudio = 0
                getAdSdk().eventHandler.adTimes.lastAudioCloseTime = WallClock.now() / 1000
            }
        } catch (e: Exception) {
            Logger2.error("Audio:", "AudioController, caught exception $e while updating time since last close for audio")
        }
        when (currentNetwork) {
            "evtavio", "odeeo", "inmobi" -> {}
            else -> Logger2.error("Audio:", "AudioController: forceCloseAd: no case match found: $currentNetwork")
        }
        // The label joins puzzle number and session id, so puzzle 42 in session "abc" gives
        // "42.abc"; the value is now()/1000 minus lastAudioViewTime, so 1000 and 970 give "30".
        MultiMediationTracker.trackAudioEvent(
            "ad_force_close",
            getAdSdk().session.getPuzzleNumber().toString() + "." + getAdSdk().eventHandler.sessionId,
            "" + ((WallClock.now() / 1000) - getAdSdk().eventHandler.adTimes.lastAudioViewTime),
            currentNetwork,
            ""
        )

    }

    suspend fun initialize(isConsent: Boolean) {

        Logger2.debug("Audio:", "AudioController: initialize")

        // Called before consent is handled, so setConsent reads the holders after this call.
        configHolder.runBackgroundWork()

        // Consent is deferred while an eligible user still has no uid
        if (getAdSdk().admonConfig.isUidEnabled() &&
            UidIntegration.uid.isNullOrEmpty()
        ) {
            // Stores the decision without calling setConsent, so initialized keeps its previous
            // value and odeeoController is untouched until setConsent runs.
            consentGranted = isConsent
            consentPending = true
        } else {
            setConsent(isConsent)
        }
    }

    fun onAdRequested(vgnum: Int, place: Int) {
        val currentAdNetwork = adNetwork
        adPlacement = vgnum
        // An explicit place wins; with -1, fallbackSwitch is used only if its text is one of
        // AUDIO_AD_UI's colon-separated entries, so "1:3" with fallbackSwitch 3 gives 3 and with 2
        // gives -1.
        if (place != -1) {
            adUiType = place
        } else if (AppUtils.getGameSpecificValue("AUDIO_AD_UI").split(":")
                .contains(configHolder.first.getAudioConfig().fallbackSwitch.toString())
        ) {
            adUiType = configHolder.first.getAudioConfig().fallbackSwitch
        } else {
            adUiType = -1
        }

        // An empty or "skipped" network disables tracking and returns before any keyword check, so
        // no force-close can happen.
        if (currentAdNetwork.isEmpty() || currentAdNetwork == "skipped") {
            trackingEnabled = false
            return
        }
        val nk =
            getAdSdk().eventHandler.sessionId
        val admonKeywords =
            getAdSdk().eventHandler.isNewUser
        val blockedKeys = getAdSdk().getAdmonConfig().getBlockedKeywords()
        // Substring match: true if any blocked keyword contains the session id. An empty session
        // id matches every keyword, since each string contains "".
        val boolkws =
            blockedKeys.any { it.contains(nk) }

        val screenSwitch = configHolder.first.getAudioConfig().screenSwitch

        // screenSwitch[0] applies when isNewUser is false: 0 closes unless a blocked keyword
        // matched, 1 closes unless a blocked or primary keyword matched, other values do nothing;
        // the size checks guard the indexes.
        if (screenSwitch.isNotEmpty() && !admonKeywords)
            when (screenSwitch[0]) {
                0 -> {
                    if (!boolkws) forceCloseAd()
                }

                1 -> {
                    val primKeyword =
                        getAdSdk().getAdmonConfig().getPrimaryKeywords()
                    val boolprim =
                        primKeyword.any { it.contains(nk) }
                    if (!boolkws && !boolprim) forceCloseAd()
                }
            }

        // The same rule for new users, with secondary keywords in place of primary ones; both
        // blocks can run only one at a time, since they need opposite isNewUser values.
        if (screenSwitch.size > 1 && admonKeywords)
            when (screenSwitch[1]) {
                0 -> {
                    if (!boolkws) forceCloseAd()
                }

                1 -> {
                    val secondKeyword =
                        getAdSdk().getAdmonConfig()
                            .getSecondaryKeywords()
                    val boolPkey =
                        secondKeyword.any { it.contains(nk) }
                    if (!boolkws && !boolPkey) forceCloseAd()
                }
            }

    }

    /**
     * The same adUiType selection as onAdRequested, without touching adPlacement or the keyword
     * checks.
     */
    fun updateAdUiType(place: Int) {
        if (place != -1) {
            adUiType = place
        } else if (AppUtils.getGameSpecificValue("AUDIO_AD_UI").split(":")
                .contains(configHolder.first.getAudioConfig().fallbackSwitch.toString())
        ) {
            adUiType = configHolder.first.getAudioConfig().fallbackSwitch
        } else {
            adUiType = -1
        }
    }

    fun setConsent(userConsent: Boolean) {
        // A disabled surfacing feature clears initialized, so isEnabled reads false, and returns
        // before any SDK state or poll job changes.
        if (!configHolder.first.isFeatureEnabled()) {
            initialized = false
            return
        }

        initialized = true

        val featureConfig = configHolder.second

        val odc = odeeoController

        // Either way sdkEnabled becomes true; only consentRequired follows userConsent. The inner
        // when blocks only log.
        if (userConsent) {
            Logger2.debug("Audio:", "AudioController: grantConsent")
            when {
                featureConfig.isFeatureEnabled() -> {
                    Logger2.debug("Audio:", "AudioController: grantConsent: AudioMediatedLayer ENABLED - updating EvtaVio consent")
                }
            }
            odc.sdkEnabled = true
            odc.consentRequired = true
        } else {
            Logger2.debug("Audio:", "AudioController: revokeConsent")
            when {
                featureConfig.isFeatureEnabled() -> {
                    Logger2.debug("Audio:", "AudioController: revokeConsent: AudioMediatedLayer ENABLED - updating EvtaVio consent")
                }
            }
            odc.sdkEnabled = true
            odc.consentRequired = false
        }

        if (getAdSdk().eventHandler.isCapped) {
            // Throws NullPointerException when capped and no secondary tracker is set.
            // The audio mediation data: its puzzle gap and the audio ads seen on the puzzle.
            ((getAdSdk().audioMediation.secondary as EventHandler?)!!.target as PopupSettings).counter = 0
            ((getAdSdk().audioMediation.secondary as EventHandler?)!!.target as PopupSettings).toggle =
                0
        }

        when {
            featureConfig.isFeatureEnabled() -> {
                Logger2.debug("Audio:", "AudioController: updateAdsEligibility: AudioMediatedLayer is ENABLED - initializing SDKs based on mediation runtime")
                val runtime = featureConfig.getAudioMediatedLayerRuntime()

                // Neither SDK is initialised unless exactly three switches are present. Index 0
                // drives Odeeo, index 1 EvtaVio, and index 2 is not read here.
                if (runtime.sdkInitSwitch.size == 3) {
                    if (runtime.sdkInitSwitch[0].toInt() == 1) {
                        val isAudioSurfacingAvailable = configHolder.first.isFeatureEnabled()
                        // The second argument is always true here, because a disabled surfacing
                        // feature returned at the top of this method.
                        odc.setUserConsent(
                            configHolder.first.getAudioConfig().uiSwitch,
                            isAudioSurfacingAvailable
                        )
                    }
                    if (runtime.sdkInitSwitch[1].toInt() == 1) {
                        Logger2.debug("Audio:", "EvtaVio: initialiseEvtaVioSDK")
                        val apikey =
                            AppUtils.getGameSpecificValue("EVTAVIO_API_KEY")
                        // The key must be non-empty and not the literal text "null"; it is then
                        // read again and handed to AudioAdsLoader on the IO launcher.
                        if (apikey.isNotEmpty() && apikey != "null") {
                            val evtaVioKey = AppUtils.getGameSpecificValue("EVTAVIO_API_KEY")
                            Logger2.debug("Audio:", "AndroidEvtaVioMediation: Initialize evtavio ads")
                            CoroutineLauncher.launchIo(
                                AudioAdsLoader(evtaVioKey),
                                MediationErrorHandler(24)
                            )
                        }
                    }
                }
            }

            else -> {
                Logger2.debug("Audio:", "AudioController: updateAdsEligibility: No mediation layer running - using Odeeo only")
                // Without the mediated layer, consent goes to odeeoController alone, with the
                // surfacing uiSwitch and an enabled flag that is true at this point.
                odc.setUserConsent(configHolder.first.getAudioConfig().uiSwitch, configHolder.first.isFeatureEnabled())
            }
        }
        // Same null guard as on resume, so consent applied while a job already runs does not start
        // a second one.
        if (adTimeoutJob == null) {
            adTimeoutJob = CoroutineLauncher.launchPeriodic(AdAvailabilityPollJob(this), 10000L) { }
        }
    }

    fun reportFailure(trigFailReason: String, trigFailReasonVal: String) {
        // adBlocked is cleared first, even for a reason that is then dropped as unknown.
        adBlocked = false

        if (!RemoteKeys.stringKeys.containsKey(trigFailReason)) {
            Logger2.error("Audio:", "AudioController: audioAds: trigger fail reason not in the tracking map: $trigFailReason $trigFailReasonVal")
            return
        }
        // A known reason at index i sets bit i, marks slot i and overwrites slot i's message with
        // the latest value; index 2 ORs 4 into the mask.
        failReasonMask =
            failReasonMask or (1 shl RemoteKeys.stringKeys[trigFailReason]!!)
        failReasonCounts[RemoteKeys.stringKeys[trigFailReason]!!] = 1
        failReasonMessages[RemoteKeys.stringKeys[trigFailReason]!!] = trigFailReasonVal
        Logger2.debug("Audio:", "AudioController: audioAds: not showing audio ad because: $trigFailReason $trigFailReasonVal")
    }

    fun isSessionBlocked(): Boolean {
        // Unlike the any() check in onAdRequested, an empty session id returns false here instead
        // of matching every keyword.
        if (getAdSdk().eventHandler.sessionId.isEmpty()) {
            return false
        }
        for (keyword in getAdSdk().getAdmonConfig().getBlockedKeywords()) {
            if (keyword.contains(getAdSdk().eventHandler.sessionId)) {
                return true
            }
        }
        return false
    }

    fun refreshControllers() {
    }

    suspend fun showAd() {
        val featureConfig = configHolder.second
        val odd: OdeeoController = odeeoController

        try {
            if (featureConfig.isFeatureEnabled()) {

                Logger2.debug("Audio:", "AudioController: showAd: AudioMediatedLayer ENABLED - using Odeeo/EvtaVio CPM comparison")

                // A null activity or a zero maximum volume throws here; the outer catch logs
                // either and returns.
                val vm = ActivityHolder.getInstance().activity!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val maxVolume = vm.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                // Integer percent, truncated: volume 7 of 15 gives 700 / 15 = 46.
                val currentVolumePercent = vm.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / maxVolume
                try {
                    // A tracking failure is logged on its own so the volume check and CPM
                    // comparison still run.
                    MultiMediationTracker.trackAudioEvent(
                        "show_audio_cpm",
                        "false@false",
                        currentVolumePercent.toString(),
                        "odeeo" + "@" + "evtavio",
                        (odd.getEstimatedCpm().toDouble()).toString() + "@" + 0.0
                    )
                } catch (e: Exception) {
                    Logger2.errorWithException("Audio:", "AudioController: exception while firing show audio cpn tracking", e)
                }

                // At or below the limit the method returns; with soundCheckLimit 46, a volume of
                // 46 returns and 47 goes on.
                if (currentVolumePercent <= featureConfig.getAudioMediatedLayerRuntime().soundCheckLimit) {
                    Logger2.debug("Audio:", "AudioController: showAd: No mediation layer - showing Odeeo ad directly")
                    return
                }

                val odeeoCpm: Double = (odd.getEstimatedCpm().toDouble())
                val evtavioCpm: Double = featureConfig.getAudioMediatedLayerRuntime().minCPMEvtaVio
                Logger2.debug("Audio:", "AudioController: showAd cpm comparison: 0.0 $odeeoCpm $evtavioCpm")

                // The smaller of the estimated CPM and the configured minCPMEvtaVio, so estimates
                // of 1.2 against 0.8 give 0.8.
                val bestCpm = minOf(odd.getEstimatedCpm().toDouble(), featureConfig.getAudioMediatedLayerRuntime().minCPMEvtaVio)
            } else {
                Logger2.debug("Audio:", "AudioController: showAd: No mediation layer - showing Odeeo ad directly")
                return
            }

        } catch (e: Exception) {
            Logger2.errorWithException("Audio:", "AudioController: exception while calculating tracking priority", e)
            Logger2.debug("Audio:", "AudioController: showAd: No mediation layer - showing Odeeo ad directly")
        }
    }

}

/** The session state the audio checks read (the SDK session's target). */
private val AdSdk.eventHandler: SessionState
    get() = session.target as SessionState

// configHolder is TypedHolder kind 12: first the audio surfacing feature, second the audio
// mediated layer, each a FeatureConfigHolder with its runtime as delegate.
private fun Any?.isFeatureEnabled() = (this as FeatureConfigHolder).enabled

/**
 * Both casts throw ClassCastException if the holder or its runtime has another type, and a null
 * receiver fails the first cast as well.
 */
private fun Any?.getAudioConfig() = (this as FeatureConfigHolder).delegate as AudioSurfacingRuntime

/**
 * Same casts as getAudioConfig, but the runtime must be an AudioMediatedLayerRuntime, which is
 * what configHolder.second holds.
 */
private fun Any?.getAudioMediatedLayerRuntime() = (this as FeatureConfigHolder).delegate as AudioMediatedLayerRuntime
