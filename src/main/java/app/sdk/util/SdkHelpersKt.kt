/*
 * Top-level helpers for the SDK, plus five nullable global fields. Only instance is used here:
 * getSharedCache builds one AdsConfig around an AndroidEnvironment and keeps it for later calls.
 * The remaining functions are independent and each works alone. They cover JSON reading, a
 * bid-token expiry check, a suspending Task await, coroutine channel and ktor I/O adapters, ad
 * logging and mapping, double bit helpers, and random, lazy and unmodifiable-collection wrappers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sdk.util

import android.content.Context
import android.util.Base64
import app.ad.AdSourceInfo as AdNetworkInfo
import app.download.Logger2 as HealthLogger
import ads.mediation2.MediationManager
import app.mediation.MediationStore
import app.state.StateHolder
import app.state.StateListener
import app.state.StateObserver
import app.state.StateSnapshot
import com.applovin.mediation.MaxAd
import com.facebook.appevents.codeless.internal.EventBinding
import com.facebook.appevents.codeless.internal.ParameterComponent
import com.facebook.appevents.codeless.internal.PathComponent
import com.google.android.gms.tasks.Task
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.bidtoken.a_2
import io.ktor.client.call.HttpClientCall
import io.ktor.client.call.SavedHttpCall
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.core.readBytes
import io.ktor.utils.io.jvm.javaio.copyTo
import io.ktor.utils.io.readRemaining
import io.ktor.utils.io.reader
import java.io.File
import java.io.FileOutputStream
import java.util.Collections
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.random.Random
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import org.json.JSONException
import org.json.JSONObject

/**
 * Assigned by getSharedCache only while null, so every later call reuses the same AdsConfig.
 */
@JvmField
var instance: AdsConfig? = null

@JvmField
var stateHolder: StateHolder? = null

@JvmField
var stateListener: StateListener? = null

@JvmField
var stateObserver: StateObserver? = null

@JvmField
var stateSnapshot: StateSnapshot? = null

fun JSONObject.optStringOrNull(key: String?): String? {
    // isNull is true both for a missing key and for an explicit JSON null, so either case returns
    // null.
    return if (isNull(key)) null else this.getString(key)
}

/**
 * Sets the request timeout to [delay].
 */
fun HttpRequestBuilder.runAfterDelay(
    delay: Long
) {
    timeout {
        requestTimeoutMillis = delay
    }
}

/**
 * Counts as expired two minutes before the end time: with a = 1000 the end is 1,000,000 ms and the
 * cut-off 880,000 ms, so currentTimeInMillis 900,000 gives true.
 */
internal fun a_2.isBidTokenExpired(currentTimeInMillis: Long): Boolean {
    val expirationTimeMillis = TimeUnit.SECONDS.toMillis(this.a)
    val ttlThresholdMillis = TimeUnit.MINUTES.toMillis(2)
    val isExpired = currentTimeInMillis >= (expirationTimeMillis - ttlThresholdMillis)
    MolocoLogger.debugBuildLog(
        "ServerBidTokenCache",
        "[sbt] currentTimeInMillis: $currentTimeInMillis, expirationTimeMillis: $expirationTimeMillis, expiredThresholdMillis: $ttlThresholdMillis, expired: $isExpired",
    )
    return isExpired
}

/**
 * Non-blocking await for [Task].
 *
 * @receiver The task to await for.
 * @return The task result, or throws an exception if there was an error.
 */
suspend fun Task<*>.await(): Any? {
    // fast path
    if (isComplete) {
        val e = exception
        // exception is checked before isCanceled, so a failed task rethrows its error, a cancelled
        // one throws CancellationException, and otherwise result is returned, possibly null.
        return when {
            e == null -> {
                if (isCanceled) throw CancellationException(
                    "Task $this was cancelled normally."
                ) else result
            }

            else -> throw e
        }
    }

    // A cancelled task cancels the continuation, a failed one resumes it with the task's
    // exception.
    return suspendCancellableCoroutine { cont ->
        // The listener runs directly on the thread that completes the task.
        addOnCompleteListener(Executor { it.run() }) {
            val e = it.exception
            if (e == null) {
                if (it.isCanceled) cont.cancel() else cont.resume(it.result)
            } else {
                cont.resumeWithException(e)
            }
        }
    }
}

fun ReceiveChannel<*>.cancelChannelWithCause(cause: Throwable?) {
    // A null cause cancels without one; a CancellationException passes through; any other
    // throwable is wrapped so cancel always gets a CancellationException carrying the original.
    cancel(cause?.let { (it as? CancellationException) ?: CancellationException("Channel was consumed, consumer had failed", it) })
}

@Synchronized
fun getSharedCache(context: Context): ResultCallback {
    if (instance == null) {
        // The application context is kept so the global object does not hold a shorter-lived
        // context; the given one is used only if it is null.
        val applicationContext = context.applicationContext ?: context;
        instance = AdsConfig(
                AndroidEnvironment(
                    applicationContext,
                    0.toByte()
                )
            )
    }
    // The as cast throws ClassCastException if the provider returns another type.
    return instance!!.provider.get() as ResultCallback;
}

fun logAdUnitsComputed(adType: String?, adUnitIds: List<String>) {
    HealthLogger.log("Health: Mediation:", "AdUnitsComputed: $adType adUnit - $adUnitIds")
    // Appends @ after every id, so ["a", "b"] becomes "a@b@" and an empty list gives an empty
    // string; a null adType is sent as an empty string.
    val builder = StringBuilder()
    for (adUnitId in adUnitIds) {
        builder.append(adUnitId)
        builder.append("@")
    }
    MediationManager.logHealth("mediation_adunits", adType.orEmpty(), builder.toString(), "", "")
}

/**
 * Copies only non-null, non-blank values, so any other field keeps what the AdNetworkInfo
 * constructor set; the waterfall name is read only when a waterfall exists.
 */
fun toAdNetworkInfo(maxAd: MaxAd): AdNetworkInfo {
    val info = AdNetworkInfo()
    val networkName = maxAd.networkName
    if (networkName != null && !networkName.isBlank()) {
        info.networkName = maxAd.networkName
    }
    val networkPlacement = maxAd.networkPlacement
    if (networkPlacement != null && !networkPlacement.isBlank()) {
        info.networkPlacement = maxAd.networkPlacement
    }
    val creativeId = maxAd.creativeId
    if (creativeId != null && !creativeId.isBlank()) {
        info.creativeId = maxAd.creativeId
    }
    if (maxAd.waterfall != null) {
        val waterfallName = maxAd.waterfall.name
        if (waterfallName != null && !waterfallName.isBlank()) {
            info.waterfallName = maxAd.waterfall.name
        }
    }
    return info
}

fun getMediationStore(): MediationStore {
    // The Lazy creates the store on first access; later calls return that same object.
    return MediationStore.instanceLazy.value
}

@Throws(JSONException::class)
fun parseEventBinding(mapping: JSONObject): EventBinding {
    // event_name, method, event_type, app_version and path are required and throw JSONException
    // when missing.
    val eventName = mapping.getString("event_name")
    // Values are upper-cased with Locale.ENGLISH before valueOf, which throws
    // IllegalArgumentException for an unknown name.
    val method = EventBinding.MappingMethod.valueOf(mapping.getString("method").uppercase(Locale.ENGLISH))
    val type = EventBinding.ActionType.valueOf(mapping.getString("event_type").uppercase(Locale.ENGLISH))
    val appVersion = mapping.getString("app_version")
    val jsonPathArray = mapping.getJSONArray("path")
    val path = ArrayList<PathComponent>()
    for (i in 0 until jsonPathArray.length()) {
        val jsonPath = jsonPathArray.getJSONObject(i)
        path.add(PathComponent(jsonPath))
    }
    // path_type defaults to absolute and parameters to an empty list; component_id and
    // activity_name default to empty strings.
    val pathType = mapping.optString("path_type", "absolute")
    val jsonParameterArray = mapping.optJSONArray("parameters")
    val parameters = ArrayList<ParameterComponent>()
    if (jsonParameterArray != null) {
        for (i in 0 until jsonParameterArray.length()) {
            val jsonParameter = jsonParameterArray.getJSONObject(i)
            parameters.add(ParameterComponent(jsonParameter))
        }
    }
    val componentId = mapping.optString("component_id")
    val activityName = mapping.optString("activity_name")
    return EventBinding(eventName, method, type, appVersion, path, parameters, componentId, pathType, activityName)
}

@Throws(JSONException::class)
fun getStringIfPresent(key: String?, json: JSONObject): String? {
    // Unlike optStringOrNull, an explicit JSON null is handed to getString instead of becoming
    // null.
    if (json.has(key)) {
        return json.getString(key)
    }
    return null
}

fun interstitialAdUnitKey(): String {
    // The key is picked from the current config on every call, so a change to useShortAdUnitKeys
    // applies on the next call.
    return if (MediationManager.instance.config.useShortAdUnitKeys) "PBIT0" else "INTERSTITIAL_PB"
}

fun rewardedAdUnitKey(): String {
    return if (MediationManager.instance.config.useShortAdUnitKeys) "PBRV0" else "REWARDED_PB"
}

fun significandBits(value: Double): Long {
    require(hasFiniteExponent(value)) { "not a normal value" }
    val exponent = Math.getExponent(value)
    // Keeps the 52 stored fraction bits; a normal value adds the implicit bit 52, so 1.0 gives
    // 0x10000000000000, while a subnormal or zero (exponent -1023) is shifted left one bit
    // instead.
    val bits = java.lang.Double.doubleToRawLongBits(value) and 0xfffffffffffffL
    // Subnormal values carry no implicit leading bit.
    return if (exponent == -1023) bits shl 1 else bits or 0x10000000000000L
}

fun hasFiniteExponent(value: Double): Boolean {
    // getExponent returns 1024 only for infinity and NaN, so this is true for every finite value,
    // zero and subnormals included.
    return Math.getExponent(value) <= 1023
}

fun <T> lazy(lazyThreadSafetyMode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> =
    when (lazyThreadSafetyMode) {
        // SYNCHRONIZED maps to the default kotlin.lazy overload, which is already synchronized;
        // the other modes pass through.
        LazyThreadSafetyMode.SYNCHRONIZED -> kotlin.lazy(initializer)
        LazyThreadSafetyMode.PUBLICATION -> kotlin.lazy(LazyThreadSafetyMode.PUBLICATION, initializer)
        LazyThreadSafetyMode.NONE -> kotlin.lazy(LazyThreadSafetyMode.NONE, initializer)
    }

fun <T> lazy(initializer: () -> T): Lazy<T> {
    return kotlin.lazy(initializer)
}

inline fun Random.nextIntOrThrow(range: IntRange): Int {
    if (range.isEmpty()) {
        throw IllegalArgumentException(
            "Cannot get random in empty range: $range"
        )
    }
    // Values are drawn from the default generator.
    return when {
        // last + 1 cannot overflow here, so it serves as the exclusive bound; 1..6 draws
        // nextInt(1, 7).
        range.last < Int.MAX_VALUE -> Random.Default.nextInt(range.first, range.last + 1)
        // Both bounds shift down by one and 1 is added back, so 5..Int.MAX_VALUE draws nextInt(4,
        // MAX) + 1; only the full Int range reaches the else.
        range.first > Int.MIN_VALUE -> 1 + Random.Default.nextInt(range.first - 1, range.last)
        else -> Random.Default.nextInt()
    }
}

fun randomRangeEmptyMessage(from: Number, until: Number): String = "Random range is empty: [$from, $until)."

/**
 * Any decoding failure, such as malformed input, yields null instead of an exception.
 */
internal fun String.decodeBase64(): ByteArray? =
    runCatching { Base64.decode(this, Base64.NO_WRAP) }.getOrNull()

/**
 * Copies before wrapping so later changes to the source list don't show through; sizes 0 and 1 use
 * compact immutable forms.
 */
fun <T> ArrayList<T>.toUnmodifiableList(): List<T> = when (size) {
    0 -> emptyList()
    1 -> Collections.singletonList(first())
    else -> Collections.unmodifiableList(ArrayList(this))
}

/**
 * The LinkedHashMap copy keeps the source's iteration order.
 */
fun <K, V> Map<K, V>.toUnmodifiableMap(): Map<K, V> = when (size) {
    0 -> emptyMap()
    1 -> entries.first().let { Collections.singletonMap(it.key, it.value) }
    else -> Collections.unmodifiableMap(LinkedHashMap(this))
}

internal fun SendChannel<Any?>.emitValue(value: Any?) {
    // trySend fails when the buffer is full or the channel is closed; runBlocking then blocks the
    // calling thread until send completes, or send throws on a closed channel.
    val result = trySend(value)
    if (result.isFailure) {
        runBlocking {
            send(value)
        }
    }
}

fun File.openFileWriteChannel(): ByteWriteChannel {
    val parent = Dispatchers.IO
    // The writer coroutine runs in GlobalScope on Dispatchers.IO, and FileOutputStream truncates
    // the file. Bytes written to the returned channel are copied into it until the channel is
    // closed and drained. autoFlush hands each write to the copier without an explicit flush.
    return GlobalScope
        .reader(CoroutineName("file-writer") + parent, autoFlush = true) {
            FileOutputStream(this@openFileWriteChannel).use { output ->
                channel.copyTo(output)
            }
        }
        .channel
}

@OptIn(io.ktor.util.InternalAPI::class)
suspend fun HttpClientCall.fetchResponse(): HttpClientCall {
    val channel = response.content
    // The whole body is read into memory, consuming the original channel, so the SavedHttpCall can
    // serve it again.
    val responseBody = channel.readRemaining().readBytes()
    return SavedHttpCall(client, request, response, responseBody)
}
