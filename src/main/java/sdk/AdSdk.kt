package sdk

import android.content.Context
import android.net.Uri
import android.util.Log
import java.io.File
import java.util.Collections
import app.download.Logger2
import app.adconfig.AdFooterParser
import app.context2.readFromSettings
import app.lorvotro.ApiResponse
import app.lorvotro.CryptoUtil
import app.lorvotro.HttpRequestTask
import errors.ErrorReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import time.WallClock

/**
 * The ad SDK's single instance: where the SDK's parts find the host settings, the clock and the
 * error reporter.
 */
class AdSdk private constructor() {
    /** Settings of the host game; set once by the host when it starts the SDK. */
    @JvmField
    var host: AdFooterParser? = null

    /** The ad units the mediation models have created, in creation order. */
    val adUnits: MutableList<Any> = Collections.synchronizedList(ArrayList())

    /** The application context; set by the host when it starts the SDK. */
    @JvmField
    var context: Context? = null

    /** The host settings; reading them before the host has set them throws. */
    val admonConfig: AdFooterParser
        @JvmName("admonConfigValue") get() = host ?: throw IllegalStateException("Host settings not set")

    fun getAdmonConfig(): AdFooterParser = admonConfig

    fun getAppConfig(): AdFooterParser = admonConfig

    fun getConfig(): AdFooterParser = admonConfig

    fun config(): AdFooterParser = admonConfig

    fun remoteConfig(): AdFooterParser = admonConfig

    fun settings(): AdFooterParser = admonConfig

    /** The host settings, where the tracking queue reads its ids and forwards events. */
    fun getCrossPromotion(): AdFooterParser = admonConfig

    /** The host settings, where the tracking queue reads the player's id. */
    val identity: AdFooterParser
        get() = admonConfig

    fun runtimeData(): AdFooterParser = admonConfig

    /** The host settings, where the SDK's parts read the player's country and hash. */
    fun userInfo(): AdFooterParser = admonConfig

    /** The SDK's data files, named after the game id in the app's files folder. */
    fun files(): DataFiles = DataFiles

    object DataFiles {
        /** The common start of the data files' paths; each file adds its own "-Name.json". */
        fun rootPath(): String =
            File(instance.context?.filesDir, instance.admonConfig.gameId().toString()).path
    }

    val clock: WallClock
        get() = WallClock

    // The error reporter, under the names the SDK's parts ask for it.
    val errorHandler: ErrorReporter
        get() = ErrorReporter
    val crashReporter: ErrorReporter
        get() = ErrorReporter

    fun errorTracker(): ErrorReporter = ErrorReporter

    fun errorReporter(): ErrorReporter = ErrorReporter

    fun getErrorReporter(): ErrorReporter = ErrorReporter

    fun getReporter(): ErrorReporter = ErrorReporter

    fun getErrorLogger(): ErrorReporter = ErrorReporter

    fun getExceptionLogger(): ErrorReporter = ErrorReporter

    fun getLogger(): ErrorReporter = ErrorReporter

    fun isTestMode(): Boolean = ErrorReporter.isTestMode()

    /** Ads run only while the host has mediation on; before the host has started the SDK, not at all. */
    val isAdsEnabled: Boolean
        get() = host?.isMediationEnabled() == true

    /** Whether the host runs the multi-mediation (decision maker) path. */
    fun isMultiMediationEnabled(): Boolean = admonConfig.isMultiMediationEnabled()

    /** Health events are tracking events: sent only while the host has tracking on. */
    val isHealthTrackingEnabled: Boolean
        get() = admonConfig.isTrackingEnabled()

    /** Automation runs read their ad data from the automation file; allowed in test mode only. */
    fun isAutomationEnabled(): Boolean = ErrorReporter.allowAutomation()

    fun isDebug(): Boolean = ErrorReporter.isDebug()

    fun isDebugMode(): Boolean = ErrorReporter.isDebug()

    /** Internal builds are the debug builds of the host. */
    fun isInternalBuild(): Boolean = ErrorReporter.isDebug()

    /** The feature switches, where the audio controller asks whether the player takes part in UID2. */
    val configs: FeatureConfigs
        get() = FeatureConfigs

    object FeatureConfigs {
        val featureConfig: FeatureConfigs
            get() = this

        fun isUidEligible(): Boolean = instance.admonConfig.isUidEnabled()
    }

    /** The tracking settings: price ceiling/floor tracking (pcf) is off (status 0) until a runtime turns it on. */
    val eventTracker = EventTracking()

    class EventTracking {
        val config: Lazy<TrackingConfig> = lazy { TrackingConfig() }
    }

    class TrackingConfig {
        val pcfTracking = Switch()
    }

    class Switch {
        @JvmField
        var status = 0
    }

    object DebugSettings {
        /** The value saved under [key]; empty when none was saved. */
        fun getValue(key: String): String = readFromSettings(key)
    }

    companion object {
        @JvmField
        val instance: AdSdk = AdSdk()

        /** The same instance, where the SDK's parts read it as a lazy holder. */
        @JvmField
        val lazyInstance: Lazy<AdSdk> = lazyOf(instance)

        @JvmStatic
        fun getInstance(): AdSdk = instance

        @JvmStatic
        fun instance(): AdSdk = instance

        @JvmStatic
        fun get(): AdSdk = instance

        @JvmStatic
        fun sdk(): AdSdk = instance

        @JvmStatic
        fun getCore(): AdSdk = instance

        /** The debug values kept in the "admon" settings. */
        @JvmStatic
        fun debugSettings(): DebugSettings = DebugSettings

        /** One line of the integration status log: a switch and whether it is on. */
        @JvmStatic
        fun logSwitch(name: String, enabled: Boolean) = Logger2.debug("", "    $name -> $enabled")

        /** The full stack trace of [throwable] as text. */
        @JvmStatic
        fun stackTraceString(throwable: Throwable): String = Log.getStackTraceString(throwable)

        @JvmStatic
        fun stackTraceText(throwable: Throwable): String = stackTraceString(throwable)

        /**
         * Posts [body] to the bidder, encrypted with [encryptor], on the IO dispatcher; the reply
         * is decrypted with [decryptor]. Never throws: a failed request answers 406.
         */
        @JvmStatic
        suspend fun sendRequest(
            queryParams: Map<String, String>?,
            body: JSONObject,
            encryptor: CryptoUtil,
            decryptor: CryptoUtil,
        ): ApiResponse = withContext(Dispatchers.IO) {
            HttpRequestTask("", "POST", queryParams, null, body, decryptor, encryptor).execute()
        }

        /** [url] with each parameter appended as an encoded query parameter. */
        @JvmStatic
        fun appendQueryParams(url: String, params: Map<String, String>?): String {
            if (params.isNullOrEmpty()) return url
            val builder = Uri.parse(url).buildUpon()
            for ((key, value) in params) builder.appendQueryParameter(key, value)
            return builder.build().toString()
        }
    }
}
