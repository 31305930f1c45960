package sdk

import android.content.Context
import app.adconfig.AdFooterParser
import errors.ErrorReporter
import time.Clock2

/**
 * The ad SDK's single instance: where the SDK's parts find the host settings, the clock and the
 * error reporter.
 */
class AdSdk private constructor() {
    /** Settings of the host game; set once by the host when it starts the SDK. */
    @JvmField
    var host: AdFooterParser? = null

    /** The application context; set by the host when it starts the SDK. */
    @JvmField
    var context: Context? = null

    val clock: Clock2
        get() = Clock2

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

    fun isTestMode(): Boolean = ErrorReporter.isTestMode()

    fun isDebug(): Boolean = ErrorReporter.isDebug()

    fun isDebugMode(): Boolean = ErrorReporter.isDebug()

    companion object {
        @JvmField
        val instance: AdSdk = AdSdk()

        @JvmStatic
        fun getInstance(): AdSdk = instance

        @JvmStatic
        fun instance(): AdSdk = instance

        @JvmStatic
        fun get(): AdSdk = instance

        @JvmStatic
        fun sdk(): AdSdk = instance
    }
}
