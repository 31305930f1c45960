/*
 * Collects static helpers for the app: reading navigation decisions from JSON, checking where the
 * app was installed from, copying and reading byte channels, streams and readers, building and
 * starting coroutine continuations, taking overflow-safe duration differences, reading per-game
 * config values, and adding or removing global-layout listeners per activity. Many methods stand
 * alone with no state of their own. The state they do touch lives in outside singletons: the
 * AdShowState instance, the InterstitialController instance and the listener map on
 * ViewTreeObserverHelper. registerLayoutListener and unregisterLayoutListener work as a pair keyed
 * by the activity's hash code. getStaPuzzleScreens relies on getGameSpecificValue, which needs
 * AdSdk's config to give a game ID.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sensor

import adcontext.AdHostContext
import uid.IdentityManager as AdShowState
import uid.IdentityNotInitializedException as AdShowStateException
import ads.dispatch.ActivityViews
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.util.Log
import client.IdentityClient as ApiConfig
import api.SdkHelper
import app.ads.config.AdConfigs
import app.ads.mediation.InterstitialController
import app.context2.EmptyCoroutineContext
import app.core.NavigationDecision
import app.core.NavigationRedirected
import app.coroutine.ContinuationImpl
import kotlin.coroutines.jvm.internal.SuspendLambda
import app.events.ViewTreeObserverHelper
import ads.mediation2.ActivityHolder
import app.sdk.util.optStringOrNull
import logging.IdentityLogger as StateCache
import time.WallClock as SystemClock
import com.inmobi.sdk.InMobiSdk
import com.moloco.sdk.internal.publisher.u_2
import com.moloco.sdk.publisher.AdFormatType
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.tcf.core.model.gvl.VendorUrl
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as ThrowableGuard
import kotlinx.coroutines.Dispatchers
import app.utils.AppHelpers
import errors.ErrorReporter
import intrinsics.ContextContinuation
import intrinsics.ContextScopedContinuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import intrinsics.DirectContinuation
import intrinsics.ScopedContinuation
import io.ktor.utils.io.ByteReadChannel
import java.io.BufferedReader
import java.io.IOException
import java.io.OutputStream
import java.io.Reader
import java.io.StringWriter
import java.net.URL
import java.util.HashMap
import kotlin.coroutines.Continuation
import app.download.Logger2 as Logger
import androidx.media3.datasource.DataSource
import io.ktor.http.URLBuilder as ImpressionRecord
import io.ktor.http.ParametersBuilder
import org.json.JSONException
import org.json.JSONObject
import io.ktor.utils.io.pool.ByteArrayPool
import sdk.AdSdk
import time.Duration
import kotlin.time.DurationUnit
import app.bridge2.EventTracker
import kotlin.time.convertDurationUnit
import io.ktor.util.appendAll
import app.core.NavigationDecision as WebViewNavigationDecision

object AppUtils {
    var activity: Activity? = null

    /**
     * Does nothing: it stands where the coroutine bodies (EvtavioAds, AdAvailabilityPoller) read a
     * value they never use.
     */
    @JvmStatic
    fun noop() {
    }

    /**
     * Closes the source and swallows only IOException; a null source is skipped, and any other
     * exception from close still reaches the caller.
     */
    fun closeQuietly(dataSource: DataSource?) {
        if (dataSource != null) {
            try {
                dataSource.close()
            } catch (e: IOException) {
            }
        }
    }

    /**
     * Divides by the screen density from system resources, so 300 at density 3.0 gives 100.0.
     */
    fun dp(value: Int): Float = value / Resources.getSystem().displayMetrics.density
    /**
     * Combines the bundle's hashCode with the prime as (hash + prime) * 31, so hash 10 and prime 7
     * give 527.
     */
    fun hashBundle(prime: Int, bundle: Bundle): Int = (bundle.hashCode() + prime) * 31

    /**
     * Every failure path ends in NavigationAllowed: malformed JSON or a missing "decision" key
     * makes getString throw JSONException, which is caught below, and an unknown decision string
     * falls to the else branch.
     */
    fun parseNavigationDecision(json: String): WebViewNavigationDecision {
        return try {
            val obj = JSONObject(json)
            val type = obj.getString("decision")
            val url = obj.optStringOrNull("url")
            when (type) {
                "OPEN_OUTSIDE_APPLICATION" -> NavigationDecision.OpenOutside
                "NAVIGATION_REDIRECTED" -> if (url != null) NavigationRedirected(url) else NavigationDecision.NavigationAllowed
                "NAVIGATION_ALLOWED" -> NavigationDecision.NavigationAllowed
                "NAVIGATION_BLOCKED" -> NavigationDecision.NavigationBlocked
                else -> NavigationDecision.NavigationAllowed
            }
        } catch (e: JSONException) {
            NavigationDecision.NavigationAllowed
        }
    }

    /**
     * Forwards the caller's arguments to the u_2 constructor and adds the shared serializer value
     * and a fresh SdkHelper, in the order the constructor takes them.
     */
    fun createMolocoAd(
        args: AdHostContext?,
        contextProvider: ((Any?) -> Any?)?,
        key: String?,
        activityProvider: ((Any?) -> Any?)?,
        adFormatType: AdFormatType,
        webViewChecker: com.moloco.sdk.internal.services.v_2
    ): u_2 = u_2(
        args,
        contextProvider,
        key,
        activityProvider,
        com.moloco.sdk.internal.ortb.OrtbSerializerHolder.serializer.value,
        SdkHelper(),
        adFormatType,
        webViewChecker
    )

    /**
     * Returns true only when the stored flag is true and the installer package name equals the
     * store package string; every other case returns false.
     */
    fun isInstalledFromPlayStore(context: Context): Boolean {
        val sharedPref = context.getSharedPreferences("SERVICE_LAYER_SHARED_PREF", Context.MODE_PRIVATE)
        // A missing key yields null rather than false, so the log below can tell "never set" apart
        // from "set to false". Both cases still return false.
        val isInstallSourceFlagEnabled = if (sharedPref.contains("KEY_APP_UPDATE_CHECK_INSTALL_SOURCE")) {
            sharedPref.getBoolean("KEY_APP_UPDATE_CHECK_INSTALL_SOURCE", false)
        } else null

        Log.d("[AppUpdaterJobService]", "Check Install Source flag is: $isInstallSourceFlagEnabled")
        if (isInstallSourceFlagEnabled != true) return false

        val playStorePackageName = "com.android.vending"

        // On API 30 (R) and later the installer comes from getInstallSourceInfo. Older versions
        // use getInstallerPackageName. A null name becomes the text "null" through toString, which
        // never matches.
        val installerName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                val packageManager: PackageManager = context.packageManager
                val info = packageManager.getInstallSourceInfo(context.packageName)
                info.installingPackageName.toString()

            } catch (e: PackageManager.NameNotFoundException) {
                ""
            }
        } else {
            val installer = context.packageManager
                .getInstallerPackageName(context.packageName)
            installer.toString()
        }
        Log.d("[AppUpdaterJobService]", "Last Install Source name is: $installerName")

        return installerName == playStorePackageName
    }

    /**
     * Copies at most limit bytes and returns the count actually copied; it stops early when
     * readAvailable returns -1 because the channel is closed.
     */
    @Throws(IOException::class)
    suspend fun copyTo(channel: ByteReadChannel, out: OutputStream, limit: Long): Long {
        // A negative limit throws IllegalArgumentException before any buffer is borrowed; a limit
        // of 0 skips the loop and returns 0.
        require(limit >= 0L) { "Limit shouldn't be negative: $limit" }
        val buffer = ByteArrayPool.borrow()
        try {
            val bufferSize = buffer.size.toLong()
            var copied = 0L
            while (copied < limit) {
                // Each read is capped at the smaller of the bytes still allowed and the buffer
                // size. With a 4096-byte buffer and a limit of 10000, the reads ask for 4096, 4096
                // and then 1808.
                val read = channel.readAvailable(buffer, 0, minOf(limit - copied, bufferSize).toInt())
                if (read == -1) break
                // A read of 0 writes nothing and simply loops to read again.
                if (read > 0) {
                    out.write(buffer, 0, read)
                    copied += read
                }
            }
            return copied
        } finally {
            // The pooled buffer goes back to the pool even when a read or write throws.
            ByteArrayPool.recycle(buffer)
        }
    }

    fun createCoroutineUnintercepted(
        receiver: Any?,
        completion: Continuation<Any?>,
        block: (Any?, Continuation<Any?>) -> Any?
    ): Continuation<*> {
        // A SuspendLambda builds its own continuation via create. Any other block is wrapped, and
        // the wrapper type depends on whether the completion's context is the
        // EmptyCoroutineContext instance (compared by identity).
        if (block is SuspendLambda) {
            return block.create(receiver, completion)
        }
        val context = completion.context
        return if (context === EmptyCoroutineContext) {
            ScopedContinuation(receiver, completion, block)
        } else {
            ContextScopedContinuation(completion, context, block, receiver)
        }
    }

    fun forEachLine(reader: BufferedReader, action: (String) -> Unit) {
        // use closes the reader after the last line, and also when action throws partway through.
        reader.use { it.lineSequence().forEach(action) }
    }

    fun referenceSuspendedMarker() {
        val marker = CoroutineSingletons.COROUTINE_SUSPENDED
    }

    fun getInfiniteDuration(value: Long): Duration {
        // Only the sign of value matters: a negative value gives NEG_INFINITE, and zero or any
        // positive value gives INFINITE.
        return if (value < 0) Duration.NEG_INFINITE else Duration.INFINITE
    }

    /**
     * Exits quietly when no activity is held or the SDK is already initialized. Otherwise it makes
     * sure an InterstitialController exists and, when that controller has adMetrics, records a
     * tracking event with "no_app_id". Any Exception is passed to ErrorReporter instead of being
     * thrown.
     */
    fun initInMobiSdk() {
        try {
            val act = ActivityHolder.instance().activity
            if (act == null) {
                Logger.debug("customAdapter: ", "mediation log: max: customAdapter: external inmobi: init failed - no activity")
                return
            }
            if (InMobiSdk.isSDKInitialized()) {
                return
            }
            // InterstitialController is created with 0 when absent, so the non-null assertion below holds.
            if (InterstitialController.instance == null) {
                InterstitialController.instance = InterstitialController(0)
            }
            val configs = InterstitialController.instance!!
            // Null adMetrics ends the method before any event is tracked.
            configs.adMetrics ?: return
            EventTracker.track(
                "ad_tracking_dev", "ps_custom_adapter", "inmobi", "no_app_id", "", "", "", "", ""
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    /**
     * Looks up the config map for the current game ID in AdConfigs.primaryConfigs. A missing or
     * empty map, a missing key or a null value each yield an empty string; the first two also log
     * an error.
     */
    fun getGameSpecificValue(key: String): String {
        val config = AdConfigs.primaryConfigs[AdSdk.getInstance().getConfig().getGameId()] as Map<*, *>?
        if (config.isNullOrEmpty()) {
            Logger.error(
                "Util:",
                "GameSpecificUtil: Invalid Game ID. gid - " + com.google.android.gms.measurement.internal.a_2.f()
            )
            return ""
        }
        if (!config.containsKey(key)) {
            Logger.error("Util:", "GameSpecificUtil: Key not found for Game ID. key - $key")
            return ""
        }
        // A value stored under the key that is not a String throws ClassCastException here.
        return config[key] as String? ?: ""
    }

    @Throws(AdShowStateException::class)
    fun getAdShowState(): AdShowState {
        // The storage-manager check runs before the cached instance is read, so even an existing
        // instance is not returned while storageManager is null; error code 1 is thrown instead.
        val config = AdShowState.storageManager ?: throw AdShowStateException(1)
        val stateCache = StateCache(AdShowState.loggingEnabled)
        // After the first successful call, later calls return the same cached instance.
        val current = AdShowState.instance
        if (current != null) {
            return current
        }
        val created = AdShowState(
            ApiConfig(AdShowState.clientApi, AdShowState.clientUrl, AdShowState.clientPackage, stateCache),
            config,
            SystemClock,
            Dispatchers.Default,
            stateCache
        )
        AdShowState.instance = created
        return created
    }

    // Prefers the URL in the settings' language, then English, then the first one
    fun getVendorUrl(vendor: TCFVendor, settings: UsercentricsSettings): VendorUrl? {
        val urls = vendor.w
        // An empty url list leaves all three lookups null, so the method returns null.
        val languageUrl = urls.firstOrNull { it.a == settings.d }
        val englishUrl = urls.firstOrNull { it.a == "en" }
        val firstUrl = urls.firstOrNull()
        return languageUrl ?: englishUrl ?: firstUrl
    }

    fun hashFloat(value: Float): Int = value.hashCode()

    fun intercepted(continuation: Continuation<*>): Continuation<*> {
        // Only a ContinuationImpl is intercepted. Any other continuation, or a null result from
        // intercepted(), returns the input unchanged.
        return (continuation as? ContinuationImpl)?.intercepted() ?: continuation
    }

    fun readBytes(url: URL): ByteArray {
        // use closes the opened stream after reading, including when the read throws.
        return url.openStream().use { it.readBytes() }
    }

    /**
     * Reads in 8192-char chunks until read returns -1. The reader is not closed here, so closing
     * it stays with the caller.
     */
    fun readText(reader: Reader): String {
        val writer = StringWriter()
        val buffer = CharArray(8192)
        var read = reader.read(buffer)
        while (read >= 0) {
            writer.write(buffer, 0, read)
            read = reader.read(buffer)
        }
        return writer.toString()
    }

    fun saturatingDiff(value1: Long, value2: Long, unit: DurationUnit): Duration {
        // Long subtraction wraps silently on overflow, which the sign test below detects: overflow
        // happened when result differs in sign from value1 while value1 and value2 differ in sign
        // too.
        val result = value1 - value2
        // The subtraction overflowed
        if (((result xor value1) and (result xor value2).inv()) < 0L) {
            // For units finer than a millisecond, the difference is split into whole milliseconds
            // plus a remainder in the original unit, so neither part overflows. In nanoseconds
            // unitsInMilli is 1_000_000, and each value is divided and taken modulo by that before
            // subtracting.
            if (unit < DurationUnit.MILLISECONDS) {
                val unitsInMilli = convertDurationUnit(1L, DurationUnit.MILLISECONDS, unit)
                val resultMs = value1 / unitsInMilli - value2 / unitsInMilli
                val resultUnit = value1 % unitsInMilli - value2 % unitsInMilli
                return resultMs.toDuration(DurationUnit.MILLISECONDS) + resultUnit.toDuration(unit)
            }
            // For coarser units the result saturates. If Long.MAX_VALUE minus -1 wraps to a
            // negative result, getInfiniteDuration gives NEG_INFINITE and negate turns it into
            // INFINITE, which matches the true sign.
            return getInfiniteDuration(result).negate()
        }
        return result.toDuration(unit)
    }

    /**
     * Builds the Duration from the raw value that AppHelpers.durationFromLong derives from this
     * Long and unit.
     */
    private fun Long.toDuration(unit: DurationUnit): Duration = Duration(AppHelpers.durationFromLong(this, unit))

    fun getStaPuzzleScreens(): List<String> {
        val jsonValue = getGameSpecificValue("STA_ELIGIBLE_PUZZLE_SCREENS")
        // An empty config value or the literal text "null" both mean no screens. Any other value
        // is split on colons, so "a:b" gives ["a", "b"].
        if (jsonValue.isEmpty() || jsonValue == "null") {
            return emptyList()
        } else {
            return jsonValue.split(":")
        }
    }

    /**
     * Keeps one ViewTreeObserverHelper per activity hash code in the shared listener map.
     * ThrowableGuard skips the work once the helper class or instance is marked as crashing, and
     * routes any Throwable to its handler instead of throwing.
     */
    fun registerLayoutListener(activity: Activity) {
        val hash = activity.hashCode()
        var listeners: HashMap<Int, ViewTreeObserverHelper>? = null
        if (!ThrowableGuard.isObjectCrashing(ViewTreeObserverHelper::class.java)) {
            try {
                listeners = ViewTreeObserverHelper.listeners
            } catch (t: Throwable) {
                ThrowableGuard.handleThrowable(t, ViewTreeObserverHelper::class.java)
            }
        }
        var listener = listeners!![hash]
        if (listener == null) {
            listener = ViewTreeObserverHelper(activity)
            listeners[hash] = listener
        }
        if (!ThrowableGuard.isObjectCrashing(ViewTreeObserverHelper::class.java)) {
            try {
                if (!ThrowableGuard.isObjectCrashing(listener)) {
                    try {
                        // getAndSet(true) lets only the first registration attach the listener and
                        // run process, so repeated calls for the same activity do not add it
                        // twice.
                        if (!listener.isTracking.getAndSet(true)) {
                            val rootView = ActivityViews.getRootView(listener.activityReference.get())
                            if (rootView != null) {
                                val viewTreeObserver = rootView.viewTreeObserver
                                // A dead ViewTreeObserver cannot take listeners, so attaching and
                                // the first process call are both skipped.
                                if (viewTreeObserver.isAlive) {
                                    viewTreeObserver.addOnGlobalLayoutListener(listener)
                                    listener.process()
                                }
                            }
                        }
                    } catch (t: Throwable) {
                        ThrowableGuard.handleThrowable(t, listener)
                    }
                }
            } catch (t: Throwable) {
                ThrowableGuard.handleThrowable(t, ViewTreeObserverHelper::class.java)
            }
        }
    }

    /**
     * Removes the activity's entry from the map first, then detaches the listener from the root
     * view's observer only if it was tracking.
     */
    fun unregisterLayoutListener(activity: Activity) {
        val hash = activity.hashCode()
        var listeners: HashMap<Int, ViewTreeObserverHelper>? = null
        if (!ThrowableGuard.isObjectCrashing(ViewTreeObserverHelper::class.java)) {
            try {
                listeners = ViewTreeObserverHelper.listeners
            } catch (t: Throwable) {
                ThrowableGuard.handleThrowable(t, ViewTreeObserverHelper::class.java)
            }
        }
        val listener = listeners!!.remove(hash)
        if (listener != null && !ThrowableGuard.isObjectCrashing(ViewTreeObserverHelper::class.java)) {
            try {
                if (!ThrowableGuard.isObjectCrashing(listener)) {
                    try {
                        // getAndSet(false) makes removal happen once, even when unregister is
                        // called several times.
                        if (listener.isTracking.getAndSet(false)) {
                            val rootView = ActivityViews.getRootView(listener.activityReference.get())
                            if (rootView != null) {
                                val viewTreeObserver = rootView.viewTreeObserver
                                if (viewTreeObserver.isAlive) {
                                    viewTreeObserver.removeOnGlobalLayoutListener(listener)
                                }
                            }
                        }
                    } catch (t: Throwable) {
                        ThrowableGuard.handleThrowable(t, listener)
                    }
                }
            } catch (t: Throwable) {
                ThrowableGuard.handleThrowable(t, ViewTreeObserverHelper::class.java)
            }
        }
    }

    /**
     * Copies every URL part from packRecord into tiRecord: protocol, host, port, path, user,
     * password, parameters, fragment and trailing-query flag.
     */
    fun ti_recordImpression(tiRecord: ImpressionRecord, packRecord: ImpressionRecord) {
        tiRecord.protocol = packRecord.protocol
        tiRecord.host = packRecord.host
        tiRecord.port = packRecord.port
        tiRecord.encodedPathSegments = packRecord.encodedPathSegments
        tiRecord.encodedUser = packRecord.encodedUser
        tiRecord.encodedPassword = packRecord.encodedPassword
        val statusCode = ParametersBuilder()
        // The parameters are rebuilt in a container from ParametersBuilder and filled with
        // appendAll. They are not assigned straight from packRecord; setting them also rebuilds
        // the decoded form from that new container.
        statusCode.appendAll(packRecord.encodedParameters)
        tiRecord.encodedParameters = statusCode
        tiRecord.encodedFragment = packRecord.encodedFragment
        tiRecord.trailingQuery = packRecord.trailingQuery
    }

    /**
     * Wraps the continuation by the same EmptyCoroutineContext identity test as
     * createCoroutineUnintercepted, then calls block directly on the caller's thread without
     * interception. Whatever block returns is passed straight back.
     */
    fun startCoroutineUninterceptedOrReturn(
        receiver: Any?,
        continuation: Continuation<Any?>,
        block: (Any?, Continuation<Any?>) -> Any?
    ): Any? {
        val context = continuation.context
        val wrapped: SuspendLambda = if (context === EmptyCoroutineContext) {
            DirectContinuation(continuation)
        } else {
            ContextContinuation(continuation, context)
        }
        return block(receiver, wrapped)
    }
}
