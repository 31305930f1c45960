/*
 * Holds two untyped slots, first and second, which the constructor fills according to kind; each
 * method then casts them to the types that kind put there. The methods serve separate jobs. Some
 * forward ExoPlayer media and DRM events after remapping their window and period. Others handle
 * Crashlytics settings, headers, markers and cached reports, or build Remote Config rollout state.
 * The rest cover backup-file handling, lazy extension loading, audio and banner-tracking
 * eligibility, and consent page sections built by the companion functions. Of the methods, only
 * then and runBackgroundWork branch on kind; every other method assumes the caller built the
 * holder with the matching constructor, and a mismatched call fails on a cast or reads null.
 */
package app.handlers2

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.media.MediaCodec
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import app.download.Logger2
import ads.mediation2.session
import app.audio.mediation.AudioMediatedLayerRuntime
import app.feature.FeatureConfigHolder
import app.remoteconfig.SessionState
import app.remoteconfig.StackTraceFormatter
import app.utils.AppHelpers
import audio2.AudioSurfacingRuntime
import eligibility.EligibilityLogger
import errors.ErrorReporter
import sdk.AdSdk
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.FileNotFoundException
import java.io.FileWriter
import java.io.IOException
import java.lang.reflect.Constructor
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KClass
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.float
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import com.google.common.collect.ImmutableList
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource.MediaPeriodId
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.util.HandlerWrapper
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers
import com.google.firebase.crashlytics.internal.network.HttpGetRequest
import com.google.firebase.crashlytics.internal.settings.Settings
import n1.g0_2
import n1.i0_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holder whose behaviour depends on [kind]; [first] and [second] keep the state of that kind.
 */
class TypedHolder : MediaSourceEventListener, DrmSessionEventListener, SuccessContinuation<Any?, Any?> {
    /**
     * Fixed at construction. It decides what the constructors store in first and second, and which
     * branch then and runBackgroundWork take.
     */
    val kind: Int
    /**
     * Meaning depends on kind: for example the base file for kind 2, the pending session set for
     * kind 18, or the extension loader for kind 20.
     */
    var first: Any? = null
    /**
     * Paired with first; it often acts as a cache, flag or target, such as the ".bak" file for
     * kind 2 or the load-failure flag for kind 20.
     */
    var second: Any? = null

    // === Constructors ===

    constructor(kind: Int, second: Any?, first: Any?) {
        // The parameters arrive as (kind, second, first), so the second argument lands in first's
        // partner slot; each value goes to the slot of the same name.
        this.kind = kind
        this.second = second
        this.first = first
    }

    /**
     * Leaves both slots null. The Boolean is ignored and only tells this overload apart from the
     * kind-only constructor, which does fill the slots.
     */
    constructor(kind: Int, @Suppress("UNUSED_PARAMETER") unused: Boolean) {
        this.kind = kind
    }

    /**
     * Same content as the (kind, second, first) overload but in (first, second) order; the Boolean
     * again only separates the overloads.
     */
    constructor(first: Any?, second: Any?, @Suppress("UNUSED_PARAMETER") unused: Boolean, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    constructor(context: Context, kind: Int) {
        this.kind = kind
        // Kind 19 gets the "odt_storage" preferences in mode 0, which is Context.MODE_PRIVATE,
        // plus an S3.y_2 built from 26. Every other kind keeps the Context itself and leaves
        // second null.
        when (kind) {
            19 -> {
                first = context.getSharedPreferences("odt_storage", 0)
                second = S3.y_2(26)
            }
            else -> {
                first = context
                second = null
            }
        }
    }

    constructor(label: String, action: Function0<*>) {
        // Kind 22 pairs a label with an action; buildStorageSection uses this overload to make the
        // link it attaches to a storage section.
        kind = 22
        first = label
        second = action
    }

    constructor(baseFile: File) {
        // The backup path is the base path with ".bak" appended, for example "state.json" becomes
        // "state.json.bak"; openAtomicFile relies on this pair.
        kind = 2
        first = baseFile
        second = File(baseFile.path + ".bak")
    }

    constructor(source: com.google.firebase.inject.Provider<*>) {
        // Kind 3 keeps the provider in first and stores the result of
        // androidx.fragment.app.e_2.n() in second.
        kind = 3
        second = androidx.fragment.app.e_2.n()
        first = source
    }

    constructor(url: String?, handler: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.a_2) {
        kind = 25
        // The null check runs before either slot is set, so a kind 25 holder always has a non-null
        // String in first.
        if (url == null) {
            throw IllegalArgumentException("url must not be null.")
        }
        second = handler
        first = url
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kinds 1 and any unlisted kind get a HashMap in first with second left null, which
        // getUnmodifiableCache later fills. Kind 12 gets the two audio feature holders read by
        // runBackgroundWork. Kind 18 gets the pending set used by notifyListenersError. Kind 24
        // gets the holder and tracking object used by runBackgroundWork's other branch.
        when (kind) {
            1 -> {
                first = HashMap<Any?, Any?>()
                second = null
            }
            9 -> {
                first = Rect()
                second = Rect()
            }
            12 -> {
                // 15 and 14 are passed through to FeatureConfigHolder as given; each holder gets
                // its own runtime as its delegate, which runBackgroundWork casts back.
                first = FeatureConfigHolder(15).apply { delegate = AudioSurfacingRuntime() }
                second = FeatureConfigHolder(14).apply { delegate = AudioMediatedLayerRuntime() }
            }
            17 -> {
                first = AtomicInteger()
                second = AtomicInteger()
            }
            18 -> {
                first = HashSet<Any?>()
            }
            24 -> {
                first = FeatureConfigHolder(20)
                second = A9.a_2()
            }
            else -> {
                first = HashMap<Any?, Any?>()
            }
        }
    }

    constructor(cryptoInfo: MediaCodec.CryptoInfo) {
        kind = 13
        first = cryptoInfo
        // Pattern(0, 0) means zero encrypted and zero skipped blocks, so the pattern starts empty
        // until something sets it.
        second = MediaCodec.CryptoInfo.Pattern(0, 0)
    }

    constructor(extensionLoader: t1.i) {
        kind = 20
        first = extensionLoader
        // Starts false; createExtractor sets it to true once loading finds the class missing, and
        // after that it stops trying.
        second = AtomicBoolean(false)
    }

    // === Methods ===

    /** Lazily builds an unmodifiable copy of the map held in [first]. */
    @Synchronized
    fun getUnmodifiableCache(): Map<*, *> {
        // The copy is taken once, so later writes to the map in first do not show in the cached
        // view. After clearState the next call has no map to copy. The method is synchronized, so
        // two first calls cannot both build the copy.
        if (second == null) {
            second = Collections.unmodifiableMap(HashMap<Any?, Any?>(first as HashMap<*, *>))
        }
        return second as Map<*, *>
    }

    fun parseSettingsResponse(response: com.google.firebase.crashlytics.internal.network.HttpResponse): JSONObject? {
        // The URL in first is used only in log messages; the method returns null on any failed
        // status or unparsable body and never throws for them.
        val code = response.code()
        val logger = com.google.firebase.crashlytics.internal.Logger.getLogger()
        logger.v("Settings response code was: $code")
        val url = first as String?
        var result: JSONObject? = null
        // Only 200 to 203 count as success. For example 204 or 404 logs an error and returns null
        // without reading the body.
        if (code != 200 && code != 201 && code != 202 && code != 203) {
            val message = "Settings request failed; (status: $code) from $url"
            // Priority 6 is Log.ERROR, so the message is written only when that level is enabled
            // for the tag.
            if (Log.isLoggable("FirebaseCrashlytics", 6)) {
                Log.e("FirebaseCrashlytics", message, null)
            }
        } else {
            val body = response.body()
            try {
                result = JSONObject(body)
            } catch (ex: Exception) {
                // On a parse failure both the error and the raw body are logged, and result stays
                // null.
                logger.w("Failed to parse settings JSON from $url", ex)
                logger.w("Settings response $body", null)
            }
        }
        return result
    }

    suspend fun runBackgroundWork() {
        // Kind 12 runs two stages, audio surfacing and then the mediated layer, where the second
        // runs only if the first enabled its holder. Every other kind, in practice the kind 24
        // holder, runs the banner request tracking update.
        when (kind) {
            12 -> {
                val surfacing = first as FeatureConfigHolder
                Logger2.debug("Audio: Feature:", "AudioSurfacing: initialize")
                Logger2.debug("Audio: Feature:", "AudioSurfacing: loadRuntime")
                // Any exception or ineligibility returns from this labelled block only, leaving
                // surfacing.enabled untouched so the check after the block skips the mediated
                // layer.
                run surfacing@{
                    var variant: String? = null
                    var fallbackVariant: String? = null
                    var mode = 0
                    try {
                        // All three remote values are read before any decision; a failure on any
                        // of them skips the feature as a whole.
                        variant = StackTraceFormatter.getString("admon_audio_var1")
                        fallbackVariant = StackTraceFormatter.getString("admon_audio_var2")
                        mode = ErrorReporter.getExperimentGroup("admon_audioads")
                    } catch (ex: Exception) {
                        Logger2.errorWithException("Audio: Feature:",
                            "AudioSurfacing: Could not get runtime or experiment for Audio Ads Surfacing", ex)
                        return@surfacing
                    }
                    val audioAdController = surfacing.delegate as AudioSurfacingRuntime
                    try {
                        val label: String
                        val eligible: Boolean
                        // The experiment group picks the variant: group 1 uses var1 and group 2
                        // uses var2. Null, empty or the literal text "null" counts as absent and
                        // gives eligible false with an empty label. For example group 2 with var2
                        // "x" calls parseRuntime("x").
                        if (mode == 1 && variant != null && variant.length != 0 && variant != "null") {
                            eligible = audioAdController.parseRuntime(variant)
                            label = variant
                        } else if (mode == 2 && fallbackVariant != null && fallbackVariant.length != 0
                            && fallbackVariant != "null") {
                            eligible = audioAdController.parseRuntime(fallbackVariant)
                            label = fallbackVariant
                        } else {
                            eligible = false
                            label = ""
                        }
                        // This is logged even when ineligible, so each run records the chosen
                        // label and the controller state.
                        EligibilityLogger.log("AudioAd", label, audioAdController.toString(), eligible)
                        if (!eligible) {
                            return@surfacing
                        }
                    } catch (ex: Exception) {
                        Logger2.errorWithException("Audio: Feature:",
                            "AudioSurfacing: Could not get runtime or experiment for Audio Ads Surfacing", ex)
                        return@surfacing
                    }

                    Logger2.debug("Audio: Feature:", "AudioSurfacing: updateEligibility")
                    // The two builders grow in step with '@'-ended entries. For example a failing
                    // ad switch of 0 and a failing calendar day of 3 give reason
                    // "ad_switch@calendar_day@" and status "0@3@".
                    val reason = StringBuilder()
                    val configStatus = StringBuilder()
                    var state: Boolean
                    // Each check may clear state but none returns early, so all four checks run
                    // and every failing reason reaches the log.
                    if (audioAdController.adSwitch != 1) {
                        reason.append("ad_switch@")
                        configStatus.append(audioAdController.adSwitch)
                        configStatus.append("@")
                        state = false
                    } else {
                        state = true
                    }

                    if (!AppHelpers.isPayerFlagSet(audioAdController.payerFlag)) {
                        reason.append("payer_flag@")
                        configStatus.append(AdSdk.getInstance().session.isPayer())
                        configStatus.append("@")
                        state = false
                    }

                    if (!AppHelpers.hasMinAdVersion(audioAdController.puzzleCompletionThreshold)) {
                        reason.append("puzzle_num@")
                        configStatus.append(AdSdk.getInstance().session.getPuzzleNumber())
                        configStatus.append("@")
                        state = false
                    }

                    if (!AppHelpers.isVersionAtLeast(audioAdController.calendarDay)) {
                        reason.append("calendar_day@")
                        configStatus.append(AdSdk.getInstance().session.getCalendarDay())
                        configStatus.append("@")
                        state = false
                    }

                    val reasonText = reason.toString()
                    EligibilityLogger.log("AudioAd", reasonText, configStatus.toString(), state)
                    if (!state) {
                        return@surfacing
                    }

                    // Reached only when the runtime parsed as eligible and all four checks passed.
                    surfacing.enabled = true
                    Logger2.debug("Audio: Feature:", "AudioSurfacing: feature enabled")
                }

                // The mediated layer is evaluated only on top of an enabled surfacing feature.
                if (!surfacing.enabled) {
                    return
                }
                val mediatedLayer = second as FeatureConfigHolder
                Logger2.debug("Audio: Feature:", "AudioMediatedLayer: initialize")
                Logger2.debug("Audio: Feature:", "AudioMediatedLayer: loadRuntime")
                // Same selection rules as surfacing, with the mediation keys; the label stays ""
                // when no variant is chosen.
                run mediation@{
                    var variant: String? = null
                    var fallbackVariant: String? = null
                    var mode = 0
                    try {
                        variant = StackTraceFormatter.getString("admon_audio_mediation_var1")
                        fallbackVariant = StackTraceFormatter.getString("admon_audio_mediation_var2")
                        mode = ErrorReporter.getExperimentGroup("admon_audio_mediation")
                    } catch (ex: Exception) {
                        Logger2.errorWithException("Audio: Feature:",
                            "AudioMediatedLayer: Could not get runtime or experiment for audioAds mediated layer", ex)
                        return@mediation
                    }
                    val controller = mediatedLayer.delegate as AudioMediatedLayerRuntime
                    try {
                        var label = ""
                        val eligible: Boolean
                        if (mode == 1 && variant != null && variant.length != 0 && variant != "null") {
                            eligible = controller.parseRuntime(variant)
                            label = variant
                        } else if (mode == 2 && fallbackVariant != null && fallbackVariant.length != 0
                            && fallbackVariant != "null") {
                            eligible = controller.parseRuntime(fallbackVariant)
                            label = fallbackVariant
                        } else {
                            eligible = false
                        }
                        EligibilityLogger.log("AudioMediatedLayer", label, controller.toString(), eligible)
                        if (!eligible) {
                            return@mediation
                        }
                    } catch (ex: Exception) {
                        Logger2.errorWithException("Audio: Feature:",
                            "AudioMediatedLayer: Could not get runtime or experiment for audioAds mediated layer", ex)
                        return@mediation
                    }
                    mediatedLayer.enabled = true
                }
            }
            else -> {
                // The holder in first is enabled from the SDK config alone, before and independent
                // of the fraction handling below.
                if (AdSdk.getInstance().admonConfig.isTrackingEnabled()) {
                    (first as FeatureConfigHolder).enabled = true
                }

                val tracking = second as A9.a_2
                Logger2.debug("Mediation: Max: Feature:", "BannerRequestTrackingFraction: initialize")
                // A null, empty or "null" fraction skips the whole update, so the stored fraction
                // and flag are kept.
                val fraction = StackTraceFormatter.getString("admon_banner_request_tracking_fraction")
                run update@{
                    if (fraction != null && fraction.length != 0 && fraction != "null") {
                        try {
                            tracking.a = fraction.toDouble()
                            Logger2.debug("Mediation: Max: Feature:",
                                "BannerRequestTrackingFraction: Runtime: trackingFraction " + tracking.a)
                        } catch (ex: Exception) {
                            Logger2.errorWithException("Mediation: Max: Feature:",
                                "BannerRequestTrackingFraction: Could not parse runtime", ex)
                            return@update
                        }
                        Logger2.debug("Mediation: Max: Feature:",
                            "BannerRequestTrackingFraction: updateEligibilityForTracking: flag - "
                                + (AdSdk.getInstance().session.target as SessionState).bannerTracking.requestTrackingFlag)
                        // A new draw happens only when no flag was stored yet (-1) or the fraction
                        // changed, so the same flag persists across runs while the fraction stays
                        // put.
                        if ((AdSdk.getInstance().session.target as SessionState).bannerTracking.requestTrackingFlag == -1
                            || tracking.a != (AdSdk.getInstance().session.target as SessionState).bannerTracking.requestTrackingFraction) {
                            val store = AdSdk.getInstance().session
                            (store.target as SessionState).bannerTracking.requestTrackingFraction = tracking.a
                            // Random draw in [0, 100] scaled to [0, 1]
                            val roll = IntRange(0, 100).random(kotlin.random.Random.Default) / 100.0
                            var flag = 0
                            // The roll takes one of 101 values from 0 to 1 in steps of 0.01. The >
                            // 0.0 test matters because a roll of exactly 0 would otherwise pass
                            // for fraction 0. With 0.25, rolls 0 to 0.25 pass, which is 26 of the
                            // 101 values.
                            if (tracking.a > 0.0 && roll <= tracking.a) {
                                flag = 1
                            }
                            Logger2.debug("Mediation: Max: Feature:",
                                "BannerRequestTrackingFraction: updateEligibilityForTracking: updated flag - "
                                    + (flag != 0))
                            (AdSdk.getInstance().session.target as SessionState).bannerTracking.requestTrackingFlag = flag
                        }
                    }
                }
                AdSdk.getInstance().admonConfig
            }
        }
    }

    fun onAnalyticsEvent(action: Int, extras: Bundle) {
        val message = "Analytics listener received message. ID: $action, Extras: $extras"
        // Priority 2 is Log.VERBOSE.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null)
        }
        // An event with no "name" extra is dropped; missing params become an empty Bundle.
        val name: String = extras.getString("name") ?: return
        val params: Bundle = extras.getBundle("params") ?: Bundle()
        // Events whose params carry origin "_o" equal to "clx" go to the receiver in first; all
        // others go to second. A null receiver drops the event.
        val receiver: AnalyticsEventReceiver? =
            if ("clx" == params.getString("_o")) first as AnalyticsEventReceiver? else second as AnalyticsEventReceiver?
        receiver?.onEvent(name, params)
    }

    /** Notifies every pending session of the error and clears the pending set. */
    fun notifyListenersError(error: Exception, flag: Boolean) {
        // Clears second, then copies the pending set before clearing it, so callbacks can change
        // the set without disturbing this loop. Each session receives the error with 1 when flag
        // is true and 3 otherwise.
        second = null
        @Suppress("UNCHECKED_CAST")
        val pending = first as HashSet<Any>
        val snapshot = ImmutableList.copyOf(pending)
        pending.clear()
        val iterator = snapshot.listIterator(0)
        while (iterator.hasNext()) {
            val session = iterator.next() as com.google.android.exoplayer2.drm.a_2
            session.e(error, if (flag) 1 else 3)
        }
    }

    fun parseFeatureLists(json: JsonObject?) {
        // Only keys present in the object are applied: "it" replaces first and "rvb" replaces
        // second. A missing key leaves that slot unchanged, and a null json changes nothing.
        if (json != null && json.containsKey("it")) {
            val element: JsonElement? = json["it"]
            first = if (element != null) {
                (element.jsonArray.map { item ->
                    val type: KClass<*> = String::class
                    // Each item's text comes from contentOrNull, so a primitive 5 becomes "5". For
                    // example {"it":["a",5]} stores the mutable list ["a","5"].
                    val value: String? = when {
                        type == Double::class -> (item.jsonPrimitive.double as Any?) as String?
                        type == Int::class -> (item.jsonPrimitive.int as Any?) as String?
                        type == Long::class -> (item.jsonPrimitive.long as Any?) as String?
                        type == Float::class -> (item.jsonPrimitive.float as Any?) as String?
                        type == Boolean::class -> (item.jsonPrimitive.boolean as Any?) as String?
                        type == String::class -> item.jsonPrimitive.contentOrNull
                        type == JsonObject::class -> (item as Any?) as? String
                        type == JsonArray::class -> (item as Any?) as? String
                        else -> throw IllegalArgumentException("Unsupported type: " + String::class.simpleName)
                    }
                    // A JSON null item throws here. A non-primitive item or a non-array value
                    // throws earlier, from jsonPrimitive or jsonArray.
                    value ?: throw IllegalArgumentException("Null value found for type: " + String::class.simpleName)
                }).toMutableList()
            } else {
                null
            }
        }
        if (json != null && json.containsKey("rvb")) {
            val element: JsonElement? = json["rvb"]
            second = if (element != null) {
                (element.jsonArray.map { item ->
                    val type: KClass<*> = String::class
                    val value: String? = when {
                        type == Double::class -> (item.jsonPrimitive.double as Any?) as String?
                        type == Int::class -> (item.jsonPrimitive.int as Any?) as String?
                        type == Long::class -> (item.jsonPrimitive.long as Any?) as String?
                        type == Float::class -> (item.jsonPrimitive.float as Any?) as String?
                        type == Boolean::class -> (item.jsonPrimitive.boolean as Any?) as String?
                        type == String::class -> item.jsonPrimitive.contentOrNull
                        type == JsonObject::class -> (item as Any?) as? String
                        type == JsonArray::class -> (item as Any?) as? String
                        else -> throw IllegalArgumentException("Unsupported type: " + String::class.simpleName)
                    }
                    value ?: throw IllegalArgumentException("Null value found for type: " + String::class.simpleName)
                }).toMutableList()
            } else {
                null
            }
        }
    }

    /** Moves the base file to its backup and opens a fresh output stream on the base file. */
    @Throws(IOException::class)
    fun openAtomicFile(): h2.a_2 {
        val baseFile = first as File
        // With no backup yet, the base file is renamed to it, and a failed rename is only logged.
        // When a backup already exists it is kept and the base file is deleted instead.
        if (baseFile.exists()) {
            val backupFile = second as File
            if (!backupFile.exists()) {
                if (!baseFile.renameTo(backupFile)) {
                    com.google.android.exoplayer2.util.Log.w("AtomicFile", "Couldn't rename file $baseFile to backup file $backupFile")
                }
            } else {
                baseFile.delete()
            }
        }
        return try {
            h2.a_2(baseFile)
        } catch (ex: FileNotFoundException) {
            val parent: File? = baseFile.parentFile
            // mkdirs returns false when the directory already exists, so this path also throws
            // when the parent is present but the open still failed. The original exception is
            // attached as the cause.
            if (parent == null || !parent.mkdirs()) {
                throw IOException("Couldn't create $baseFile", ex)
            }
            try {
                // Retried once, only after the parent directories were created.
                h2.a_2(baseFile)
            } catch (ex2: FileNotFoundException) {
                throw IOException("Couldn't create $baseFile", ex2)
            }
        }
    }

    fun buildStorageSection(content: V6.O_2): r7.o_2 {
        val storage = content.b as V6.Y
        val details = storage.b
        // A link is attached only when the storage entry has details; its label is details.a and
        // its action is a ConsentLinkAction built from 8, this holder and those details.
        val link: TypedHolder? = if (details != null) {
            TypedHolder(details.a, app.consent8.ConsentLinkAction(8, this, details))
        } else {
            null
        }
        return r7.o_2(content.a, storage.a, link, null, 8)
    }

    override fun onDrmKeysRemoved(windowIndex: Int, periodId: MediaPeriodId?) {
        // Each forwarding override follows the same steps. It remaps the index and id through
        // resolvePeriodId and drops events for periods that do not belong here. It posts the call
        // to the handler in second, so the listener h runs on that handler's thread. h is read
        // when the posted task runs, not when the event arrives.
        val pair = resolvePeriodId(windowIndex, periodId)
        if (pair != null) {
            val handler = (second as i0_2).i
            handler.post { (second as i0_2).h.onDrmKeysRemoved(pair.first, pair.second) }
        }
    }

    override fun onLoadCompleted(windowIndex: Int, periodId: MediaPeriodId?, loadInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        val pair = resolvePeriodId(windowIndex, periodId)
        if (pair != null) {
            val handler = (second as i0_2).i
            handler.post { (second as i0_2).h.onLoadCompleted(pair.first, pair.second, loadInfo, mediaLoadData) }
        }
    }

    override fun onDrmSessionAcquired(windowIndex: Int, periodId: MediaPeriodId?, state: Int) {
        val pair = resolvePeriodId(windowIndex, periodId)
        if (pair != null) {
            val handler = (second as i0_2).i
            handler.post { (second as i0_2).h.onDrmSessionAcquired(pair.first, pair.second, state) }
        }
    }

    override fun onDrmSessionManagerError(windowIndex: Int, periodId: MediaPeriodId?, error: Exception) {
        val pair = resolvePeriodId(windowIndex, periodId)
        if (pair != null) {
            val handler = (second as i0_2).i
            handler.post { (second as i0_2).h.onDrmSessionManagerError(pair.first, pair.second, error) }
        }
    }

    override fun onLoadStarted(windowIndex: Int, periodId: MediaPeriodId?, loadInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        val pair = resolvePeriodId(windowIndex, periodId)
        if (pair != null) {
            val handler = (second as i0_2).i
            handler.post { (second as i0_2).h.onLoadStarted(pair.first, pair.second, loadInfo, mediaLoadData) }
        }
    }

    override fun onDrmKeysRestored(windowIndex: Int, periodId: MediaPeriodId?) {
        val pair = resolvePeriodId(windowIndex, periodId)
        if (pair != null) {
            val handler = (second as i0_2).i
            handler.post { (second as i0_2).h.onDrmKeysRestored(pair.first, pair.second) }
        }
    }

    override fun onDrmSessionReleased(windowIndex: Int, periodId: MediaPeriodId?) {
        val pair = resolvePeriodId(windowIndex, periodId)
        if (pair != null) {
            val handler = (second as i0_2).i
            handler.post { (second as i0_2).h.onDrmSessionReleased(pair.first, pair.second) }
        }
    }

    override fun onDownstreamFormatChanged(windowIndex: Int, periodId: MediaPeriodId?, mediaLoadData: MediaLoadData) {
        val pair = resolvePeriodId(windowIndex, periodId)
        if (pair != null) {
            val handler = (second as i0_2).i
            handler.post { (second as i0_2).h.onDownstreamFormatChanged(pair.first, pair.second, mediaLoadData) }
        }
    }

    override fun onLoadError(
        windowIndex: Int,
        periodId: MediaPeriodId?,
        loadInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        val pair = resolvePeriodId(windowIndex, periodId)
        if (pair != null) {
            val handler = (second as i0_2).i
            // The error and wasCanceled values pass through unchanged; only the window index and
            // period id are remapped.
            handler.post { (second as i0_2).h.onLoadError(pair.first, pair.second, loadInfo, mediaLoadData, error, wasCanceled) }
        }
    }

    fun clearState() {
        // After this, every method that casts a slot to a non-null type fails until the public
        // slots are assigned again.
        first = null
        second = null
    }

    override fun onDrmKeysLoaded(windowIndex: Int, periodId: MediaPeriodId?) {
        val pair = resolvePeriodId(windowIndex, periodId)
        if (pair != null) {
            val handler = (second as i0_2).i
            handler.post { (second as i0_2).h.onDrmKeysLoaded(pair.first, pair.second) }
        }
    }

    override fun onLoadCanceled(windowIndex: Int, periodId: MediaPeriodId?, loadInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        val pair = resolvePeriodId(windowIndex, periodId)
        if (pair != null) {
            val handler = (second as i0_2).i
            handler.post { (second as i0_2).h.onLoadCanceled(pair.first, pair.second, loadInfo, mediaLoadData) }
        }
    }

    fun createMarker() {
        // first is the marker file name and second the FileStore whose common directory holds it.
        val markerName = first as String?
        try {
            val files = second as com.google.firebase.crashlytics.internal.persistence.FileStore
            // The marker is an empty file in the store's common directory. An existing marker is left as it
            // is, because createNewFile returns false then, and I/O errors are logged instead of
            // thrown.
            files.getCommonFile(markerName).createNewFile()
        } catch (ex: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: $markerName", ex)
        }
    }

    fun createUrlHandler(url: String): app.consent8.ConsentLinkAction {
        // Wraps the URL in a ConsentLinkAction built from 7 and this holder, so the action can
        // refer back to it.
        return app.consent8.ConsentLinkAction(7, this, url)
    }

    @Throws(i4.c_2::class)
    fun buildRolloutsState(template: j4.e_2): com.google.firebase.remoteconfig.interop.rollouts.RolloutsState {
        // The rollouts array and the fetch time come from the template; the fetch time is recorded
        // as each assignment's template version.
        val rollouts: JSONArray = template.g
        val fetchTime = template.f
        val assignments = HashSet<com.google.firebase.remoteconfig.interop.rollouts.RolloutAssignment>()
        var index = 0
        while (index < rollouts.length()) {
            try {
                val rollout = rollouts.getJSONObject(index)
                val rolloutId = rollout.getString("rolloutId")
                val parameterKeys = rollout.getJSONArray("affectedParameterKeys")
                // Only the first affected key is used; extra keys produce a warning but are not
                // treated as errors.
                if (parameterKeys.length() > 1) {
                    Log.w("FirebaseRemoteConfig",
                        String.format("Rollout has multiple affected parameter keys.Only the first key will be included in RolloutsState. rolloutId: %s, affectedParameterKeys: %s",
                            rolloutId, parameterKeys))
                }
                // An empty key array yields "", which is then looked up like any other key.
                val parameterKey = parameterKeys.optString(0, "")
                val activeConfig = (first as j4.c_2).c()
                // The value comes from the active config in first, then from the defaults config
                // in second, then falls back to "". For example a key missing from active but set
                // to "blue" in defaults gives "blue".
                var value: String? = if (activeConfig != null) {
                    try {
                        activeConfig.b.getString(parameterKey)
                    } catch (ex: JSONException) {
                        null
                    }
                } else {
                    null
                }
                if (value == null) {
                    val defaultsConfig = (second as j4.c_2).c()
                    var defaultValue: String? = null
                    if (defaultsConfig != null) {
                        try {
                            defaultValue = defaultsConfig.b.getString(parameterKey)
                        } catch (ex: JSONException) {
                        }
                    }
                    value = defaultValue ?: ""
                }
                val builder = com.google.firebase.remoteconfig.interop.rollouts.RolloutAssignment.builder()
                if (rolloutId == null) {
                    throw NullPointerException("Null rolloutId")
                }
                builder.setRolloutId(rolloutId)
                val variantId = rollout.getString("variantId")
                if (variantId == null) {
                    throw NullPointerException("Null variantId")
                }
                builder.setVariantId(variantId)
                if (parameterKey == null) {
                    throw NullPointerException("Null parameterKey")
                }
                builder.setParameterKey(parameterKey)
                builder.setParameterValue(value)
                builder.setTemplateVersion(fetchTime)
                // Assignments go into a HashSet, so two rollouts that build equal assignments
                // produce one entry.
                assignments.add(builder.build())
                index++
            } catch (ex: JSONException) {
                // Any JSON error, such as a missing rolloutId or variantId, aborts the whole state
                // with the wrapped exception instead of skipping that rollout.
                throw i4.c_2("Exception parsing rollouts metadata to create RolloutsState.", ex)
            }
        }
        return com.google.firebase.remoteconfig.interop.rollouts.RolloutsState.create(assignments)
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(input: Any?): Task<Any?> {
        when (kind) {
            // With null settings the result is an already completed null task. Otherwise it
            // completes when both the r3.l_2 task and sendReports finish. The String in first is
            // passed only when worker.e is true.
            14 -> {
                val settings = input as Settings?
                val task: Task<*>
                if (settings == null) {
                    Log.w("FirebaseCrashlytics",
                        "Received null app settings, cannot send reports at crash time.", null)
                    task = Tasks.forResult<Any?>(null)
                } else {
                    val worker = second as r3.j
                    val pendingTask = r3.l_2.a(worker.f)
                    val controller = worker.f
                    task = Tasks.whenAll(pendingTask,
                        controller.m.sendReports(controller.e.common, if (worker.e) first as String? else null))
                }
                return task as Task<Any?>
            }
            15 -> {
                val sendReports = input as Boolean
                val controller = second as r3.l_2
                val task: Task<*>
                // false means discard: cached report files matching the filter are deleted, all
                // reports are removed and r is completed, so anything waiting on it proceeds
                // without sending.
                if (!sendReports) {
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null)
                    }
                    val reportFilter = r3.l_2.t
                    for (file in controller.g_3.getCommonFiles(reportFilter)) {
                        file.delete()
                    }
                    controller.m.removeAllReports()
                    controller.r.trySetResult(null)
                    task = Tasks.forResult<Any?>(null)
                } else {
                    // Priority 3 is Log.DEBUG.
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null)
                    }
                    val dataCollection = controller.b_3
                    if (!sendReports) {
                        throw IllegalStateException("An invalid data collection token was used.")
                    }
                    // On true, permission is granted, and sending is chained after the Task in
                    // first succeeds. That sending runs on the common executor and completes r
                    // afterwards.
                    dataCollection.grantDataCollectionPermission(sendReports)
                    val executor = controller.e.common
                    val continuation = SuccessContinuation<Any?, Any?> { r3.l_2.a(controller); controller.m.sendReports(executor); controller.r.trySetResult(null); Tasks.forResult(null) }
                    task = (first as Task<Any?>).onSuccessTask(executor,
                        continuation as SuccessContinuation<Any?, Any?>)
                }
                return task as Task<Any?>
            }
            else -> {
                // get() blocks the calling thread until the network executor has run the fetch, so
                // this branch must not run where blocking is not allowed.
                val settingsJson = (first as CrashlyticsWorkers).network.executor
                    .submit((second as E9.b).f).get() as JSONObject?
                var writer: FileWriter? = null
                if (settingsJson != null) {
                    val controller = second as E9.b
                    val settings = controller.e.parseSettingsJson(settingsJson)
                    val expiresAt = settings.expiresAtMillis
                    val cache = controller.g
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null)
                    }
                    try {
                        // The settings object was parsed before expires_at is added, so only the
                        // cached file carries that key. A write failure is logged and the method
                        // still continues to store and publish the settings.
                        settingsJson.put("expires_at", expiresAt)
                        writer = FileWriter(cache)
                        writer.write(settingsJson.toString())
                        writer.flush()
                    } catch (ex: Exception) {
                        Log.e("FirebaseCrashlytics", "Failed to cache settings", ex)
                    } finally {
                        CommonUtils.closeOrLog(writer, "Failed to close settings writer.")
                    }
                    E9.b.d("Loaded settings: ", settingsJson)
                    // The instance id is saved under "existing_instance_identifier"; apply writes
                    // it in the background without reporting failure.
                    val instanceId = (controller.d as Ad.E_2).g as String?
                    val editor: SharedPreferences.Editor = (controller.c as Context)
                        .getSharedPreferences("com.google.firebase.crashlytics", 0).edit()
                    // After the preferences are written, the settings are published to the atomic
                    // reference and the pending task source completes; trySetResult does nothing
                    // if that source already finished.
                    editor.putString("existing_instance_identifier", instanceId)
                    editor.apply()
                    (controller.j as AtomicReference<Any?>).set(settings)
                    ((controller.k as AtomicReference<*>).get() as TaskCompletionSource<Any?>).trySetResult(settings)
                }
                // This branch always returns a completed null task, whether the fetch produced
                // settings or not.
                return Tasks.forResult<Any?>(null)
            }
        }
    }

    /** Maps the period id into this holder's window; null when the period does not belong to it. */
    fun resolvePeriodId(windowIndex: Int, periodId: MediaPeriodId?): Pair<Int, MediaPeriodId?>? {
        val holder = first as g0_2
        var mappedId: MediaPeriodId? = null
        // A null period id passes through, and only the window index is shifted. Otherwise the
        // first entry in holder.c with the same windowSequenceNumber wins, and the new periodUid
        // becomes the pair (holder.b, original uid).
        if (periodId != null) {
            var index = 0
            while (index < holder.c.size) {
                if ((holder.c[index] as MediaPeriodId).windowSequenceNumber == periodId.windowSequenceNumber) {
                    mappedId = periodId.copyWithPeriodUid(Pair.create(holder.b, periodId.periodUid))
                    break
                }
                index++
            }
            if (mappedId == null) {
                return null
            }
        }
        // The index is offset by holder.d; for example window 2 with an offset of 5 becomes window
        // 7.
        return Pair.create(windowIndex + holder.d, mappedId)
    }

    fun createExtractor(vararg args: Any?): Extractor? {
        val loadFailed = second as AtomicBoolean
        // The check and the load run under a lock on the flag, so only one caller can attempt the
        // load at a time.
        val constructor: Constructor<*>? = synchronized(loadFailed) {
            if (!(second as AtomicBoolean).get()) {
                // A ClassNotFoundException sets the flag so later calls return null at once. Any
                // other exception is rethrown and leaves the flag false, so the next call tries
                // again.
                try {
                    (first as t1.i).a()
                } catch (ex: ClassNotFoundException) {
                    (second as AtomicBoolean).set(true)
                    null
                } catch (ex: Exception) {
                    throw RuntimeException("Error instantiating extension", ex)
                }
            } else {
                null
            }
        }
        if (constructor == null) {
            return null
        }
        try {
            // The constructor is invoked outside the lock with the caller's arguments; any failure
            // there becomes an IllegalStateException.
            return constructor.newInstance(*args) as Extractor
        } catch (ex: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", ex)
        }
    }

    // === Static / Companion methods ===

    companion object {
        @JvmStatic
        fun addCrashlyticsHeaders(request: HttpGetRequest, appData: Ad.E_2) {
            // Each header goes through putHeader, so a null field leaves its header out. The
            // client type and Accept values are fixed.
            putHeader(request, "X-CRASHLYTICS-GOOGLE-APP-ID", appData.a)
            putHeader(request, "X-CRASHLYTICS-API-CLIENT-TYPE", "android")
            putHeader(request, "X-CRASHLYTICS-API-CLIENT-VERSION", "19.4.4")
            putHeader(request, "Accept", "application/json")
            putHeader(request, "X-CRASHLYTICS-DEVICE-MODEL", appData.c as String?)
            putHeader(request, "X-CRASHLYTICS-OS-BUILD-VERSION", appData.d as String?)
            putHeader(request, "X-CRASHLYTICS-OS-DISPLAY-VERSION", appData.e as String?)
            putHeader(request, "X-CRASHLYTICS-INSTALLATION-ID", appData.f.installIds.crashlyticsInstallId)
        }

        @JvmStatic
        fun putHeader(request: HttpGetRequest, key: String, value: String?) {
            // Null values are skipped rather than sent as an empty header.
            if (value != null) {
                @Suppress("UNCHECKED_CAST")
                request.header(key, value)
            }
        }

        @JvmStatic
        fun buildFirstSection(page: V6.P_2, context: S3.y_2): r7.o_2? {
            // An empty entry list returns null so the section is left out. Otherwise the title
            // comes from the a field of context.d, and the section is built with 4.
            val entries = (page.e as Iterable<*>).toList()
            if (entries.isEmpty()) {
                return null
            }
            val title = (context.d as V6.Q_2).a
            return r7.o_2(title.b, title.a, null, entries, 4)
        }

        @JvmStatic
        fun buildSecondSection(page: V6.P_2, context: S3.y_2): r7.o_2? {
            // Same as buildFirstSection but reads page.g and the c title.
            val entries = (page.g as Iterable<*>).toList()
            if (entries.isEmpty()) {
                return null
            }
            val title = (context.d as V6.Q_2).c
            return r7.o_2(title.b, title.a, null, entries, 4)
        }

        @JvmStatic
        fun buildThirdSection(page: V6.P_2, context: S3.y_2): r7.o_2? {
            // Reads page.h and uses the d text of context.d as the only text, with no second text,
            // building with 6.
            val entries = (page.h as Iterable<*>).toList()
            if (entries.isEmpty()) {
                return null
            }
            return r7.o_2((context.d as V6.Q_2).d, null, null, entries, 6)
        }

        @JvmStatic
        fun buildServicesSection(page: V6.P_2, context: S3.y_2): r7.m_2? {
            val items = page.o?.a
            // A null or empty list returns null. Each item becomes r7.j with fields passed in a,
            // c, b order, and the labels come from context.c.
            if (items == null || (items as Collection<*>).isEmpty()) {
                return null
            }
            val title = (context.d as V6.Q_2).f.b
            val events = (items as Iterable<*>).toList().map { item ->
                val entry = item as V6.B_2
                r7.j(entry.a, entry.c, entry.b)
            }
            val labels = context.c as x3.c_2
            return r7.m_2(title, events, labels.d as String?, labels.c as String?)
        }

        @JvmStatic
        fun buildDescriptionSection(page: V6.P_2, context: S3.y_2): r7.o_2? {
            val builder = StringBuilder()
            val info = page.j
            val primaryText: String? = info?.c
            // Blank parts are skipped, and a newline is added only between two kept parts. For
            // example c "X" and a "Y" give "X\nY", only a "Y" gives "Y", and both blank give null.
            if (primaryText != null && !primaryText.isBlank()) {
                builder.append(primaryText)
            }
            val secondaryText: String? = info?.a
            if (secondaryText != null && !secondaryText.isBlank()) {
                if (builder.length > 0) {
                    builder.append("\n")
                }
                builder.append(secondaryText)
            }
            val text = builder.toString()
            return if (!text.isBlank()) r7.o_2((context.d as V6.Q_2).h, text, null, null, 12) else null
        }

        @JvmStatic
        fun buildMetadataMap(appData: Ad.E_2): HashMap<String, String?> {
            val map = HashMap<String, String?>()
            map["build_version"] = appData.i as String?
            map["display_version"] = appData.h as String?
            map["source"] = Integer.toString(appData.b)
            val instance = appData.g as String?
            if (!TextUtils.isEmpty(instance)) {
                map["instance"] = instance
            }
            return map
        }

        @JvmStatic
        fun buildSingleSection(page: V6.P_2, context: S3.y_2): r7.o_2? {
            // A blank page.i returns null; otherwise that text becomes a section titled with the e
            // text of context.d.
            return if (!page.i.isBlank()) r7.o_2((context.d as V6.Q_2).e, page.i, null, null, 12) else null
        }
    }
}
