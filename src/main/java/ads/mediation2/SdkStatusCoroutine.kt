/*
 * Runs the SDK start-up sequence for the mediation host. It logs the ad config and feature
 * switches, restores saved session state from a per-game JSON file, and updates the day and
 * session counters. It then optionally sets up automation, logs launch tracking, decides the
 * multi-mediation flag and finally marks the host initialized. Most steps share the SessionState
 * held as remoteConfig.target and change it in place, so their order matters: the build number
 * read after loading feeds the automation parity check, and the calendar fields set early are
 * reported in the hard launch event. Failures in reading, parsing, package lookup, automation
 * storage and eligibility are each caught and logged, so later steps still run.
 */
package ads.mediation2

import app.admon.AdmonSettings
import app.ads.placement.AdPlacementGate
import app.ads6.AutomationSettings
import app.ads6.AutomationSetup
import app.context2.saveToSettings
import app.download.CoroutineLauncher
import app.download.date_formatter
import app.download.Logger2.debug
import app.download.Logger2.errorWithException
import app.download.Logger2.warn
import app.interstitial.AppUtils
import app.remoteconfig.SessionState
import errors.ErrorReporter
import u3.availableMemoryMb
import adunits.AdUnitCatalog
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import locator.readinessGate
import sdk.AdSdk
import storage.JsonUtils
import time.WallClock

internal class SdkStatusCoroutine(
    private val host: AdmonMediation
) {
    suspend fun execute() {
        debug("", "------------------------------------------------")
        debug("", "---------- Ads SDK Integration Status ----------")
        debug("", "------------------------------------------------")
        // Everything down to the divider after the feature list only writes debug lines; several
        // switches are logged as a fixed false, and Memory Tracking shows true only when config is
        // an AdmonSettings instance.
        val config = AdSdk.getInstance().admonConfig
        debug("", "---------------- Session Config ----------------")
        debug("", "------------------------------------------------")
        debug("", "    Test Mode -> " + config.isTestMode())
        debug("", "    Has Consent -> " + config.hasConsent())
        debug("", "    Game Id -> " + config.gameId())
        debug("", "    Sync Id -> " + config.syncId())
        debug("", "    Tracking Id -> " + config.trackingId())
        debug("", "    User Hash Params -> " + config.userHashParams())
        debug("", "    Install TimeStamp -> " + config.installTimestamp())
        debug("", "    Purchase TimeStamp -> " + config.purchaseTimestamp())
        debug("", "    Subscriber Status -> " + config.subscriberStatus())
        debug("", "    Total IAP Amount -> " + config.totalIapAmount())
        debug("", "    Wallet Balance -> " + config.walletBalance())
        debug("", "    No Ads Status -> " + config.noAdsStatus())
        debug("", "    Amazon Build -> " + config.isAmazonBuild())
        debug("", "------------------------------------------------")
        debug("", "------------- Mediation Integration ------------")
        debug("", "------------------------------------------------")
        AdSdk.logSwitch("Mediation Banner", config.isMediationBannerEnabled())
        AdSdk.logSwitch("Mediation Interstitial", config.isMediationInterstitialEnabled())
        AdSdk.logSwitch("Mediation RewardedVideo", config.isMediationRewardedVideoEnabled())
        AdSdk.logSwitch("Mediation AppOpen", config.isMediationAppOpenEnabled())
        AdSdk.logSwitch("Banner Placement on Top", config.isBannerPlacementOnTop())
        debug("", "------------------------------------------------")
        debug("", "-------------- Feature Integration -------------")
        debug("", "------------------------------------------------")
        debug("", "Ad Surfacing Banner Feature")
        AdSdk.logSwitch("Feature Switch", config.isBannerSurfacingEnabled())
        debug("", "Ad Surfacing Interstitial Feature")
        AdSdk.logSwitch("Feature Switch", config.isInterstitialSurfacingEnabled())
        debug("", "Ad Surfacing Video Feature")
        AdSdk.logSwitch("Feature Switch", config.isVideoSurfacingEnabled())
        debug("", "App Open Ads Feature")
        AdSdk.logSwitch("Feature Switch", config.isAppOpenAdsEnabled())
        debug("", "Audio Ads Feature")
        AdSdk.logSwitch("Feature Switch", config.isAudioAdsEnabled())
        debug("", "    Application Id -> " + config.applicationId())
        debug("", "    EvtaVio UI Config -> null")
        debug("", "    Audio Trigger Screens -> " + config.audioTriggerScreens().contentToString())
        debug("", "    Audio Continue Screens -> " + config.audioContinueScreens().contentToString())
        debug("", "    Audio Discontinue Popups -> " + config.audioDiscontinuePopups().contentToString())
        debug("", "Confirmed Click Feature")
        AdSdk.logSwitch("Feature Switch", false)
        debug("", "DT Build Feature")
        AdSdk.logSwitch("Feature Switch", config.isDtBuildFeatureEnabled())
        debug("", "    DT Build -> " + config.isDtBuild())
        debug("", "    DT Build Number -> " + config.dtBuildNumber())
        debug("", "Early Cohort Feature")
        AdSdk.logSwitch("Feature Switch", config.isEarlyCohortEnabled())
        debug("", "Force Close Feature")
        AdSdk.logSwitch("Feature Switch", config.isForceCloseEnabled())
        debug("", "IT Caching V3 Feature")
        AdSdk.logSwitch("Feature Switch", config.isItCachingV3Enabled())
        debug("", "    Country Code -> " + config.countryCode())
        debug("", "Limited AdTypes Init Feature")
        AdSdk.logSwitch("Feature Switch", config.isVelnoRioInitEnabled())
        debug("", "    Country Code -> " + config.countryCode())
        debug("", "Memory Tracking Feature")
        AdSdk.logSwitch("Feature Switch", config is AdmonSettings)
        debug("", "Multiple Banner Caching Feature")
        AdSdk.logSwitch("Feature Switch", config.isMultipleBannerCachingEnabled())
        debug("", "Multi-Mediation Feature")
        AdSdk.logSwitch("Feature Switch", config.isMultiMediationEnabled())
        debug("", "Price Ceiling Banner Feature")
        AdSdk.logSwitch("Feature Switch", config.isPriceCeilingBannerEnabled())
        debug("", "DalvaVel Feature")
        AdSdk.logSwitch("Feature Switch", config.isDalvaVelEnabled())
        debug("", "Reduced Rewarded Video Feature")
        AdSdk.logSwitch("Feature Switch", config.isReducedRewardedVideoEnabled())
        debug("", "RV After Reward Feature")
        AdSdk.logSwitch("Feature Switch", config.isRvAfterRewardEnabled())
        debug("", "RV Caching Feature")
        AdSdk.logSwitch("Feature Switch", config.isRvCachingEnabled())
        debug("", "RV Payer CoolDown Feature")
        AdSdk.logSwitch("Feature Switch", config.isRvPayerCoolDownEnabled())
        debug("", "    Video Limit -> " + config.videoLimit())
        debug("", "Selective Init Feature")
        AdSdk.logSwitch("Feature Switch", config.isSelectiveInitEnabled())
        debug("", "Sound Tracking Feature")
        AdSdk.logSwitch("Feature Switch", config.isSoundTrackingEnabled())
        debug("", "UID Feature")
        AdSdk.logSwitch("Feature Switch", config.isUidEnabled())
        debug("", "    User Email -> " + config.userEmail())
        debug("", "Screen Transition Feature")
        AdSdk.logSwitch("Feature Switch", false)
        debug("", "Custom Adapter")
        AdSdk.logSwitch("Feature Switch", false)
        debug("", "Banner Positioning Feature")
        AdSdk.logSwitch("Feature Switch", false)
        debug("", "Word Master With Ads")
        AdSdk.logSwitch("Feature Switch", false)
        debug("", "No Ads Pricing")
        AdSdk.logSwitch("Feature Switch", false)
        debug("", "IT Ads Personalisation")
        AdSdk.logSwitch("Feature Switch", false)
        debug("", "------------------------------------------------")
        // These checks only warn, and a missing callback does not stop initialization; a null
        // callbacks also skips sendSessionData at the very end.
        if (host.callbacks == null) warn("AdmonMediation:", "Mediation Callbacks not set - Use setCallbacks if required")
        if (host.gameListener == null) warn("AdmonMediation:", "Feature Callbacks not set - Use setCallbacks if required")
        if (host.secondaryListener == null) warn("AdmonMediation:", "Audio Mediation Callbacks not set - Use setCallbacks if required")
        // Only a remote value of exactly 1 sets resumed; any other value leaves it as it was.
        if (host.admonConfig.getInt("admon_health_tracking") == 1) host.resumed = true

        val remoteConfig = host.remoteConfig
        val session = remoteConfig.target as SessionState
        debug("Data:", "ApplicationData: initialize")
        debug("Data:", "ApplicationData: loadData")
        try {
            // The file name is built from the game id, so each game id reads its own saved data; a
            // read failure goes to the outer catch.
            val dataString = JsonUtils.readFile("${AdSdk.getInstance().admonConfig.gameId()}-applicationData.json")
            debug("Data:", "ApplicationData: loadData: loaded - $dataString")

            // An empty string or the literal text "null" means nothing was saved, so parsing is
            // skipped and session keeps its current values.
            if (dataString.isNotEmpty() && dataString != "null") {
                try {
                    val jsonObject = Json.parseToJsonElement(dataString).jsonObject

                    // This runs before the build number and calendar updates below, so the values
                    // set there win over any the file supplied for the same fields.
                    session.loadFromJson(jsonObject)
                } catch (jsonException: Exception) {
                    errorWithException(
                        "Data:",
                        "ApplicationData: Could not parse data of loadData $dataString",
                        jsonException
                    )
                }
            }
        } catch (ex: Exception) {
            errorWithException("Data:", "ApplicationData: Could not parse data of loadData", ex)
        }

        try {
            // The !! throws when the SDK has no context; that, like a failed package lookup, is
            // caught and leaves buildNumber as it was, which the automation parity check later
            // reads.
            val context = AdSdk.getInstance().context!!
            session.buildNumber = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (ex: Exception) {
            errorWithException("Data:", "ApplicationData: Could not get build number of the application", ex)
        }

        val ts = date_formatter(AdSdk.getInstance().admonConfig.installTimestamp())
        val ts2 = date_formatter(WallClock.currentTimeMillis())
        val diff =  ts2 - ts
        // The difference of the two formatted timestamps is divided by 86,400 and truncated; for
        // example, a difference of 200,000 gives day 2.
        val days = (diff / (60 * 60 * 24)).toInt()
        // A changed day count starts a new day by setting isCapped, which the log and the hard
        // launch event report as the first session of the day, and restarting the count at 1; on
        // the same day, a stored count of 3 becomes 4.
        if (session.calendarDay != days) {
            session.isCapped = true
            session.sessionNumOfDay = 1
            session.calendarDay = days
        } else {
            session.sessionNumOfDay++
        }
        val calendarDay = session.calendarDay
        val sessionNumOfDay = session.sessionNumOfDay
        val firstSessionOfDay = session.isCapped
        debug(
            "Data:", "updateCalendarDay: calendarDay - " + calendarDay +
                    " sessionNumOfDay - " + sessionNumOfDay + " firstSessionOfDay - " + firstSessionOfDay
        )
        // dayCounter is reset on every run; Amazon builds later set it to 2 after session data
        // initializes.
        session.dayCounter = 0
        remoteConfig.updatePayerStatus(false)

        if (host.admonConfig.isAutomationEnabled()) {
            debug("Automation:", "automation is enabled initializing controller")
            // The gate is stored on the host whenever host config enables automation, even if the
            // next check fails and no automation file is set up.
            val controller = AdPlacementGate(0)
            host.admonState = controller
            // This reads the SDK instance's config rather than host.admonConfig and also needs
            // ErrorReporter to allow automation; otherwise only the two debug lines in the else
            // branch are written.
            if (AdSdk.getInstance().admonConfig.isAutomationEnabled() && ErrorReporter.allowAutomation()) {
                // Automation only runs on odd build numbers
                if (session.buildNumber % 2 == 0) {
                    debug(
                        "Automation:",
                        "httpServer: buildNumber is even hence returning buildnum = " + session.buildNumber
                    )
                } else {
                    debug("Automation:", "setting up automation file")
                    AutomationSetup(controller)
                    controller.ready = true
                    debug("Automation:", "automation set to true")
                    if (!controller.ready) {
                        debug("Automation:", "not able to setup file as automation is not running")
                    } else {

                        try {
                            val automationData = JsonUtils.readFile("automation_data.json")

                            // A blank file is treated as an empty object, and an empty object
                            // leads to writing {} back to the same file.
                            val jsonObj = if (automationData.isBlank()) {
                                JsonObject(emptyMap())
                            } else {
                                Json.parseToJsonElement(automationData).jsonObject
                            }

                            if (jsonObj.isEmpty()) {
                                val newObj = JsonObject(emptyMap())
                                debug("Automation:", "Automation: saved to local storage")
                                val content = newObj.toString()
                                // The write is launched on the default scope and not awaited, so
                                // initialization continues before the file exists, and the debug
                                // line above is logged before the write runs.
                                CoroutineLauncher.defaultScope.launch {
                                    JsonUtils.writeFile("automation_data.json", content)
                                }

                            } else {
                                debug("Automation:", "Automation: storage already present data = $jsonObj")
                            }
                        } catch (e: Exception) {
                            errorWithException(
                                "Automation:",
                                "exception while update user details status",
                                e
                            )
                        }
                    }
                }
            }
            else {
                debug("Automation:", "httpServer: automationEnabled " + AdSdk.getInstance().admonConfig.isAutomationEnabled())
                debug(
                    "Automation:",
                    "httpServer: testMode " + AdSdk.getInstance().admonConfig.isTestMode()
                )
            }
        }

        // This is a separate host check from the block above; AutomationSettings is built from
        // host.admonConfig only when it passes.
        if (host.isAutomationActive()) {
            host.automationSettings = AutomationSettings(host.admonConfig)
        }

        val trackingSentence = AppUtils.getConfig()
        trackingSentence.initialize()

        // The hard launch event carries isCapped as "true" or "false" and the session number of
        // the day just computed.
        MediationManager.logMaxTracking(
            "",
            "hard_launch",
            (host.remoteConfig.target as SessionState).isCapped.toString(),
            "",
            "",
            (host.remoteConfig.target as SessionState).sessionNumOfDay.toString(),
        )

        var gameReturnDuration: String
        // A lastExitTimestamp of 0 means no exit was recorded, so "-1" is reported. Otherwise
        // WallClock.now() is divided by 1000 before subtracting; for example, now 5,000,000 and exit
        // 4,900 give 100.
        if ((host.remoteConfig.target as SessionState).adTimes.lastExitTimestamp == 0L) {
            gameReturnDuration = "-1"
        } else {
            gameReturnDuration = (((WallClock.now() / 1000) - (host.remoteConfig.target as SessionState).adTimes.lastExitTimestamp)).toString()
        }

        // The game return event passes the last recorded screen name and the duration string from
        // above, along with hard_launch.
        MediationManager.logMaxTracking(
            (host.remoteConfig.target as SessionState).adTimes.lastScreenName,
            "game_return",
            "",
            gameReturnDuration,
            "hard_launch",
            ""
        )
        host.sessionData.initialize()

        // For Amazon builds, this replaces the 0 set after the calendar update and runs after
        // sessionData.initialize.
        if (host.admonConfig.isAmazonBuild()) {
            (host.remoteConfig.target as SessionState).dayCounter = 2
        }

        // The parser is created once and kept in AdUnitCatalog.instance for later runs. Here head and
        // size start at -1, which later disables the memory and phase limits.
        if (AdUnitCatalog.instance == null) {
            val parser = AdUnitCatalog(0)
            parser.networks = listOf("AM", "MX")
            parser.buffer = ArrayList()
            parser.head = -1
            parser.size = -1
            AdUnitCatalog.instance = parser
        }
        // Instance was either set on an earlier run or just created above, so it is non-null at
        // this point.
        val helper = AdUnitCatalog.instance!!
        // Decides whether multi-mediation applies to this user; stored as "1" or "0"
        var isMultimediationEnabled = "0"
        try {
            // DT builds read their own experiment key; a group of 0 is control, 1 to 3 each select
            // a variant string, and any other number leaves the string empty and exits below.
            val experimentalGroup = if (AdSdk.getInstance().admonConfig.isDtBuild()) {
                AdSdk.getInstance().admonConfig.getInt("admon_multi_mediation_dt_v2")
            } else {
                AdSdk.getInstance().admonConfig.getInt("admon_multi_mediation_v2")
            }

            var runtimeString: String
            // The do-while(false) body runs once, and each break is an early exit; only the branch
            // that sets "1" changes the flag, so every other exit leaves "0".
            do {
                if (experimentalGroup == 0) {
                    debug("MultiMediation:", "eligibility: user in control, returning..")
                    break
                }

                runtimeString = ""
                if (experimentalGroup == 1) {
                    runtimeString = AdSdk.getInstance().admonConfig.getString("admon_multimed_var1")
                } else if (experimentalGroup == 2) {
                    runtimeString = AdSdk.getInstance().admonConfig.getString("admon_multimed_var2")
                } else if (experimentalGroup == 3) {
                    runtimeString = AdSdk.getInstance().admonConfig.getString("admon_multimed_var3")
                }
                debug("MultiMediation:", "eligibility: runtime string is: $runtimeString")
                if (runtimeString.isEmpty()) {
                    break
                }
                // parseEligibility must return true before buffer, head and size are checked; on
                // false, the flag stays "0".
                if (!helper.parseEligibility(runtimeString)) {
                    debug("MultiMediation:", "eligibility: load runtime failure, returning..")
                    break
                }
                val userCountry = AdSdk.getInstance().admonConfig.countryCode().lowercase(Locale.ROOT)
                debug(
                    "MultiMediation:",
                    "eligibility: checking country: $userCountry, memoryAvailable: " + availableMemoryMb()
                )

                // A "-1" entry in buffer turns off the country block list; otherwise, a listed
                // country ends the check, so with buffer ["fr"] a country code "FR", lowercased to
                // "fr", is blocked.
                if (!helper.buffer.contains("-1")) {
                    if (helper.buffer.contains(AdSdk.getInstance().admonConfig.countryCode().lowercase(Locale.ROOT))) {
                        debug(
                            "MultiMediation:",
                            "eligibility: user belongs to disabled countries, returning.."
                        )
                        break
                    }
                }
                // A "1" entry limits eligibility to the lowercased country code "us", so "US"
                // passes and any other code exits.
                if (helper.buffer.contains("1")) {
                    val configCountry = AdSdk.getInstance().admonConfig.countryCode().lowercase(Locale.ROOT)
                    if (configCountry != "us") {
                        debug(
                            "MultiMediation:",
                            "eligibility: only US country eligible, user not present in US."
                        )
                        break
                    }
                }
                // head is compared with the available memory reading; for example, head 512 with
                // 400 available fails the check.
                if (helper.head > availableMemoryMb()) {
                    debug(
                        "MultiMediation:",
                        "eligibility: available memory is less than minEligible memory"
                    )
                    break
                }

                // The phase comes from the SDK instance's session target rather than
                // host.remoteConfig; a size of 3 blocks phases 3 and above.
                val userPhase = (AdSdk.getInstance().session.target as SessionState).phaseState.currentPhase
                val maxPhase = helper.size
                // This branch only logs without a break; the loop still ends because its condition
                // is false, leaving "0".
                if (maxPhase != -1 && userPhase >= maxPhase) {
                    debug(
                        "MultiMediation:",
                        "eligibility: user phase for limited adTypes greater than $maxPhase"
                    )
                } else {
                    debug(
                        "MultiMediation:",
                        "eligibility: All checks passed, MultiMediation Enabled."
                    )
                    isMultimediationEnabled = "1"
                    break
                }
            } while (false)
        } catch (ex: Exception) {
            errorWithException(
                "MultiMediation:",
                "Exception in multimediation",
                ex
            )
        }

        // The flag is saved on every run, whichever way the checks went.
        saveToSettings("multi_mediation_flag", isMultimediationEnabled)

        // Both initializers get the same consent value from host config before the host is marked
        // initialized.
        host.sessionState.initialize(host.admonConfig.hasConsent())
        host.adHelper.loadAudioMediationData(host.admonConfig.hasConsent())
        debug("AdmonMediation:", "initialize: SDK Initialized")
        host.initialized = true
        // initialized is set before the readiness gate completes and initInProgress is cleared
        // only after, so anything waiting on the gate resumes with initialized already true.
        readinessGate().complete(Unit)
        host.initInProgress = false
        host.onAppResume()
        // Session data is sent only when callbacks is set, the same callback checked for the
        // first warning above.
        host.callbacks?.let { AdmonMediation.sendSessionData(host) }
    }
}
