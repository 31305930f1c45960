/*
 * Provides shared helpers used across the SDK. These cover serializer lookup for generic Kotlin
 * types, ByteBuffer and stream copying, reading whole ktor packets and channels, and
 * single-element coroutine-context operations. The rest handle partner timeouts, device memory,
 * and lazy creation of the mediation and external-adapter singletons. Most helpers are stateless.
 * The singleton helpers read and assign the `instance` fields of their classes, and
 * `initExternalAdapter` uses the `BidMachineAdapter.initializing` flag to let only one caller
 * through at a time.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package u3

import mediation.adapters.BidMachineAdapter
import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import app.ads6.AutomationData
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.HashMapSerializer
import kotlinx.serialization.internal.HashSetSerializer
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.LinkedHashSetSerializer
import kotlinx.serialization.internal.MapEntrySerializer
import kotlinx.serialization.internal.PairSerializer
import kotlinx.serialization.internal.ReferenceArraySerializer
import kotlinx.serialization.internal.TripleSerializer
import kotlinx.serialization.internal.constructSerializerForGivenTypeArgs
import callbacks.CallbackImpl
import io.ktor.utils.io.core.internal.ChunkBuffer
import io.ktor.utils.io.core.internal.completeReadHead
import io.ktor.utils.io.core.internal.prepareReadFirstHead
import io.ktor.utils.io.core.internal.prepareReadNextHead
import io.ktor.utils.io.core.readFully
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.fullscreen.FullscreenWebviewActivity
import kotlin.coroutines.CoroutineContext.Element as ContextElement
import kotlin.coroutines.CoroutineContext.Key as ContextKey
import kotlin.coroutines.CoroutineContext
import app.context2.EmptyCoroutineContext
import io.ktor.utils.io.copyTo
import kotlinx.serialization.descriptors.ContextDescriptor as ContextualDescriptor
import errors.ErrorReporter as ExceptionHandler
import ads.mediation.external.ExternalWaterfallController as ExternalAdapter
import app.functions.NoArgFunction
import app.functions.TwoArgFunction
import app.utils.AppHelpers
import net.jalvovia.StatusCode
import io.ktor.utils.io.ByteWriteChannel as n_2
import io.ktor.utils.io.ByteReadChannel as r_2
import ads.mediation2.ActivityHolder
import app.download.Logger2 as Logger
import kotlinx.serialization.modules.SerializersModule
import io.ktor.utils.io.core.ByteReadPacket as BytePacket
import rewarded.ExternalRewardedAdapter
import sdk.AdSdk
import kotlinx.serialization.internal.SerialDescriptorForNullable as NullableDescriptor
import kotlinx.serialization.internal.kclass
import kotlinx.serialization.internal.serializerNotRegistered
import adunits.AdUnitCatalog
import tracking.TrackingManager
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

@Suppress("NOTHING_TO_INLINE")
internal inline fun assertMainThread() {
    if (Looper.getMainLooper() == null) return
    // The comparison is evaluated but its result is not enforced
    Looper.getMainLooper()?.thread == Thread.currentThread()
}

/**
 * A contextual descriptor yields its own class, and a nullable descriptor is unwrapped
 * recursively, so a nullable contextual type still resolves to the inner class. Every other
 * descriptor gives null.
 */
internal fun SerialDescriptor.getSerialKClass(): KClass<*>? {
    return when (this) {
        is ContextualDescriptor -> kClass
        is NullableDescriptor -> original.getSerialKClass()
        else -> null
    }
}

/**
 * Builds one serializer per type argument, in the same order as `types`. In strict mode a missing
 * serializer throws through serializerOrThrow. In lenient mode the first missing one makes the
 * whole call return null, and any serializers already found are dropped.
 */
internal fun SerializersModule.typeArgumentSerializers(types: List<KType>, failOnMissingTypeArgSerializer: Boolean): ArrayList<KSerializer<*>>? {
    val result = ArrayList<KSerializer<*>>(types.size)
    if (failOnMissingTypeArgSerializer) {
        for (type in types) {
            result.add(serializerOrThrow(type))
        }
    } else {
        for (type in types) {
            result.add(AppHelpers.serializerForType(this, type, false) ?: return null)
        }
    }
    return result
}


/**
 * Returns a slice of [length] bytes of [buffer] starting at [position]
 */
@Suppress("NOTHING_TO_INLINE")
internal inline fun sliceRange(
    buffer: ByteBuffer,
    position: Int,
    length: Int
): ByteBuffer {
    // The duplicate shares content but has its own position and limit, so the caller's buffer is
    // not moved. Position is set first, so it must not exceed the buffer's current limit. Example:
    // position 4, length 3 gives a three-byte buffer whose index 0 is byte 4 of the original.
    val new = buffer.duplicate()
    new.position(position)
    new.limit(position + length)
    return new.slice()
}

internal fun createBufferPool(): StatusCode = StatusCode(8)

internal fun parseInformationType(
    value: String
): Int {
    // Matching is exact and case-sensitive. "Date", "SingleSelectSet" and "NaturalNumber" map to
    // 1, 2 and 3, and any other text throws IllegalArgumentException naming the value.
    return when(value) {
        "Date" -> 1
        "SingleSelectSet" -> 2
        "NaturalNumber" -> 3
        else -> {
            throw IllegalArgumentException("No enum constant com.draratix.android.sdk.api.data.RequiredInformation.Type.$value")
        }
    }
}
internal fun timeout(
    partnerName: String?
): Duration {
    // Partner names are matched exactly, so "admob" or null falls to the 60-second default.
    val time = when (partnerName) {
        "MAX", "AdMob", "LevelPlay" -> 8.toDuration(DurationUnit.SECONDS)
        else -> {
            60.toDuration(DurationUnit.SECONDS)
        }
    }
    return time
}

internal fun finishFullScreenActivity() {
    // The steps run in order: clear `h`, publish false to `j` if set, drop `j`, finish the
    // activity held by `i`, then clear `i`.
    FullscreenWebviewActivity.h.clear()
    val callback = FullscreenWebviewActivity.j
    if (null != callback) {
        (callback as CallbackImpl).publish(false)
    }
    FullscreenWebviewActivity.j = null
    val fullscreenWebViewActivity = FullscreenWebviewActivity.i.get() as FullscreenWebviewActivity?
    if (null != fullscreenWebViewActivity) {
        // Skipping an activity that is already finishing or destroyed keeps finish from being
        // requested twice.
        if (!fullscreenWebViewActivity.isFinishing && !fullscreenWebViewActivity.isDestroyed) {
            fullscreenWebViewActivity.finish()
        }
    }
    FullscreenWebviewActivity.i.clear()
}

internal fun rangeEquals(array: Array<Any?>, offset: Int, length: Int, other: List<Any?>): Boolean {
    // Compares the window array[offset, offset + length) with `other` using equals. The caller
    // must keep offset + length within the array.
    if (length != other.size) return false
    for (index in 0 until length) {
        if (array[offset + index] != other[index]) return false
    }
    return true
}

internal fun arrayToString(array: Array<Any?>, offset: Int, length: Int, thisCollection: Collection<Any?>): String =
    buildString(2 + 3 * length) {
        append("[")
        for (index in 0 until length) {
            if (index > 0) append(DEFAULT_SEPARATOR)
            val element = array[offset + index]
            // An element that is the collection itself is printed as a marker, because appending
            // it would call that collection's toString and recurse back here.
            if (element === thisCollection) append("(this Collection)")
            else append(element)
        }
        append("]")
    }
private const val DEFAULT_SEPARATOR = ", "


/**
 * Uses the same partner list as timeout but waits 26 seconds instead of 8; every other name,
 * including null, still gets 60 seconds.
 */
internal fun timout(partnerName: String?): Duration {
    val time = when(partnerName) {
        "MAX", "AdMob", "LevelPlay" -> 26.toDuration(DurationUnit.SECONDS)
        else -> {
            60.toDuration(DurationUnit.SECONDS)
        }
    }
    return time
}

internal suspend fun r_2.copyBytesFromChannel(channel: n_2, limit: Long): Long {
    // Copies at most `limit` bytes. The write channel is then closed with no cause, so its reader
    // sees a normal end of stream, and the copied count is returned.
    val copied = copyTo(channel, limit)
    channel.close(null)
    return copied
}

internal fun InputStream.readAllBytes(): ByteArray {
    // The starting capacity is the larger of DEFAULT_BUFFER_SIZE and the stream's available()
    // estimate; the array still grows if more bytes arrive.
    val out = ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, available()))
    copyStream(out, DEFAULT_BUFFER_SIZE)
    return out.toByteArray()
}

/**
 * Reads until read returns -1, so a zero-byte read just loops again. Neither stream is closed, and
 * the total byte count is returned.
 */
internal fun InputStream.copyStream(out: OutputStream, bufferSize: Int): Long {
    val buffer = ByteArray(bufferSize)
    var bytesCopied = 0L
    var bytes = read(buffer)
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
    }
    return bytesCopied
}

/**
 * Copies as many bytes as [buffer] has remaining from [source], starting at [fromIndex],
 * into [buffer] at its current position. Only the position of [buffer] is updated.
 */
@Suppress("NOTHING_TO_INLINE")
internal inline fun copyBuffer(source: ByteBuffer, buffer: ByteBuffer, fromIndex: Int) {
    // The byte count is the destination's remaining space, not the source's size. The source
    // position is ignored and fromIndex is absolute. Example: fromIndex 10 with 4 bytes remaining
    // copies source bytes 10 to 13.
    val sourceSize = buffer.remaining()

    // The fast path needs writable array-backed buffers, since array() throws for read-only
    // buffers. arrayOffset is added on both sides because a sliced buffer's index 0 need not be
    // array index 0.
    if (source.hasArray() && !source.isReadOnly && buffer.hasArray() && !buffer.isReadOnly) {
        val dstPos = buffer.position()
        val srcPos = fromIndex + source.arrayOffset()
        val dstOffset = buffer.arrayOffset()
        System.arraycopy(source.array(), srcPos, buffer.array(), dstOffset + dstPos, sourceSize)
        buffer.position(dstPos + sourceSize)
    } else {
        // Works on a duplicate so the source's own position and limit stay unchanged. The limit is
        // set before the position so the new position never lies past the limit.
        val copy = source.duplicate()
        copy.limit(fromIndex + sourceSize).position(fromIndex)
        buffer.put(copy)
    }
}

internal fun foldElement(element: ContextElement, initial: Any?, operation: TwoArgFunction): Any? {
    // A single element folds in one step: the operation is applied once to the initial value and
    // the element.
    return operation.invoke(initial, element)
}

internal fun elementForKey(element: ContextElement, key: ContextKey<*>): ContextElement? {
    return if (element.key != key) null else element
}

internal fun availableMemoryMb(): Long {
    // With automation on, a non-empty "AvailableDeviceRAM" value overrides the device reading. It
    // must parse as a Long, or toLong throws NumberFormatException.
    if (AdSdk.instance().isAutomationEnabled()) {
        AutomationData.instance
        if (AutomationData.instance.getPrimitiveUserData("AvailableDeviceRAM").length > 0) {
            AutomationData.instance
            return AutomationData.instance.getPrimitiveUserData("AvailableDeviceRAM").toLong()
        }
    }
    AdSdk.instance().config()
    // Throws NullPointerException when no activity is held.
    val activity = ActivityHolder.instance().activity!!
    val manager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val info = ActivityManager.MemoryInfo()
    manager.getMemoryInfo(info)
    // bytes to megabytes
    return info.availMem / 1048576
}

internal fun mediationState(): AdUnitCatalog {
    // Created on first call with two network codes, an empty buffer, and head and size set to -1.
    // Later calls return the same instance unchanged.
    if (AdUnitCatalog.instance == null) {
        val state = AdUnitCatalog(0)
        state.networks = mutableListOf("AM", "MX")
        state.buffer = ArrayList()
        state.head = -1
        state.size = -1
        AdUnitCatalog.instance = state
    }
    return AdUnitCatalog.instance!!
}

internal fun externalRewardedAdapter(): ExternalRewardedAdapter? {
    // Makes sure the adapter instance exists, logs, and returns null. An exception is reported
    // with a prefixed message and also yields null.
    try {
        if (ExternalAdapter.instance == null) {
            ExternalAdapter.instance = ExternalAdapter(0)
        }
        ExternalAdapter.instance!!
        Logger.log("customAdapter: ", "mediation log: max: customAdapter: external: Get Instance called on null")
        return null
    } catch (e: Exception) {
        AdSdk.instance().errorReporter()
            .report(Exception(androidx.media3.ui.a_2.i(e,
                "mediation log: max: customAdapter: external: rewarded: getInstance: error: ")))
        return null
    }
}

internal fun initExternalAdapter() {
    try {
        // Without an activity nothing is started and the flag is left untouched.
        if (ActivityHolder.instance().activity == null) {
            return
        }
        val initializing = BidMachineAdapter.initializing
        // Only a caller that switches the flag from false to true proceeds. The flag is reset on
        // both return paths so a later call can try again.
        if (initializing.compareAndSet(false, true)) {
            if (ExternalAdapter.instance == null) {
                ExternalAdapter.instance = ExternalAdapter(0)
            }
            val adapter = ExternalAdapter.instance!!
            val source = adapter.externalSource()
            if (source != null) {
                initializing.set(false)
                return
            }
            // Reached only when the adapter has no source, and records a failed init event before
            // releasing the flag.
            TrackingManager.instance
                .track("ps_custom_adapter_external", "", "init_callback", "bidmachine", "fail", "no_source_id", "",
                    "", "")
            initializing.set(false)
            return
        }
    } catch (e: Exception) {
        ExceptionHandler.report(e)
    }
}

/**
 * Interleaves the characters of [first] and [second]; [first] must be as long as [second] or one longer.
 */
internal fun interleave(first: String, second: String): String {
    // Example: "ace" and "bd" give "abcde". An equal-length pair alternates fully, while a longer
    // second string, or a first string two or more characters longer, throws.
    val difference = first.length - second.length
    if (difference < 0 || difference > 1) {
        throw IllegalArgumentException("Invalid input received")
    }
    val builder = StringBuilder(first.length + second.length)
    for (index in 0 until first.length) {
        builder.append(first[index])
        if (second.length > index) {
            builder.append(second[index])
        }
    }
    return builder.toString()
}

internal fun minusElementKey(element: ContextElement, key: ContextKey<*>): CoroutineContext {
    // Removing the key of the only element leaves an empty context; any other key leaves the
    // element as it is.
    return if (element.key == key) EmptyCoroutineContext else element
}

@Suppress("UNCHECKED_CAST")
internal fun KClass<Any>.parametrizedSerializer(
    serializers: ArrayList<KSerializer<Any?>>,
    elementClassifierIfArray: NoArgFunction
): KSerializer<*>? {
    // Serializers must be in type-argument order; for maps that is key then value. Plain Set and
    // Map become insertion-ordered Linked variants, while HashSet and HashMap keep their
    // hash-based ones.
    val serializer: KSerializer<*>? = when (this) {
        Collection::class, List::class, MutableList::class, ArrayList::class ->
            ArrayListSerializer(serializers[0])
        HashSet::class -> HashSetSerializer(serializers[0])
        Set::class, MutableSet::class, LinkedHashSet::class -> LinkedHashSetSerializer(serializers[0])
        HashMap::class -> HashMapSerializer(serializers[0], serializers[1])
        Map::class, MutableMap::class, LinkedHashMap::class -> LinkedHashMapSerializer(serializers[0], serializers[1])
        Map.Entry::class -> MapEntrySerializer(serializers[0], serializers[1])
        Pair::class -> PairSerializer(serializers[0], serializers[1])
        Triple::class -> TripleSerializer(serializers[0], serializers[1], serializers[2])
        else -> if (java.isArray) {
            // The element class is fetched lazily through the function, only once the class is
            // known to be an array.
            ReferenceArraySerializer(elementClassifierIfArray.invoke() as KClass<Any>, serializers[0])
        } else {
            null
        }
    }
    // Any class not matched above falls back to constructSerializerForGivenTypeArgs with the same
    // serializers, and that result may itself be null.
    return serializer ?: constructSerializerForGivenTypeArgs(*serializers.toTypedArray())
}

internal fun plusElement(element: ContextElement, context: CoroutineContext): CoroutineContext {
    // The single element is combined with the given context through CoroutineContext.plus, with
    // the element on the left.
    return element.plus(context)
}

/**
 * Reads a whole packet as a byte array.
 */
internal fun BytePacket.readPacketBytes(): ByteArray {
    // The size is the bytes left in the current head chunk plus all bytes in later chunks.
    val size = headEndExclusive - headPosition + tailRemaining
    if (size > Int.MAX_VALUE) {
        throw IllegalArgumentException("Unable to convert to a ByteArray: packet is too big")
    }
    var remaining = size.toInt()
    if (remaining == 0) {
        return ByteArray(0)
    }

    val array = ByteArray(remaining)
    var offset = 0

    val head = prepareReadFirstHead(1)
    if (head != null) {
        var chunk: ChunkBuffer = head
        // The current chunk is completed unless fetching the next one failed or there was none
        var release = true
        try {
            while (true) {
                // Reads the smaller of what is still needed and what the chunk holds. Example: 10
                // needed and 6 readable reads 6, leaving 4 for the next chunk.
                val toRead = minOf(remaining, chunk.writePosition - chunk.readPosition)
                chunk.readFully(array, offset, toRead)
                remaining -= toRead
                offset += toRead
                if (remaining <= 0) break
                release = false
                chunk = prepareReadNextHead(chunk) ?: break
                release = true
            }
        } finally {
            if (release) completeReadHead(chunk)
        }
    }

    // If the chunks run out before the expected size is reached, the error reports how many bytes
    // are still missing.
    if (remaining > 0) throw EOFException("Premature end of stream: expected $remaining bytes")

    return array
}

internal fun clearRange(array: Array<Any?>, fromIndex: Int, toIndex: Int) {
    // Nulls slots in [fromIndex, toIndex) so the array stops holding those references; nothing
    // happens when fromIndex >= toIndex.
    for (index in fromIndex until toIndex) {
        array[index] = null
    }
}

internal fun SerializersModule.serializerOrThrow(type: KType): KSerializer<Any?> {
    // Looks up strictly first. If that gives null, serializerNotRegistered throws, since its
    // return type is Nothing, which is why no return follows it.
    val result = AppHelpers.serializerForType(this, type, true)
    @Suppress("UNCHECKED_CAST")
    if (result != null) return result as KSerializer<Any?>
    val typeClass = type.kclass()
    typeClass.serializerNotRegistered()
}
