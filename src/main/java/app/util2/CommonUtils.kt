/*
 * Gathers stateless static helpers in the companion of an abstract class, and @JvmStatic lets Java
 * callers reach them as plain static methods. One path takes mini-game method calls from Flutter,
 * copies known event fields into a JSON payload and then, depending on the method name, forwards
 * it to the Flutter bridge or only logs. Other helpers parse JSON into calendar repeat rules,
 * short arrays and API responses, build hex colour shades by mixing with white, read ktor buffers
 * and clamp or step integer ranges. Apart from the two public companion fields, the helpers share
 * no state and need no particular call order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util2

import kotlinx.coroutines.flow.StateFlow as n0
import kotlinx.coroutines.flow.flow as o0_2
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.SharingStarted
import android.annotation.SuppressLint
import com.facebook.internal.instrument.InstrumentData
import android.content.pm.PackageManager
import android.util.Log
import app.admon.GameBridge
import app.calendar.CalendarRepeatRule
import app.color.HexColorUtils
import app.color.RgbColor
import app.context2.parseAdvertisingToken
import app.core.FailureResult
import app.core.ImageResult
import app.core.SuccessResult
import app.download.Logger2
import app.http.values.AsciiByteSource
import app.mediation2.AdDecisionMaker
import app.response.ApiResponse
import app.response.ResponseStatus
import kotlin.random.nextInt
import app.sdk.util.optStringOrNull
import ads.mediation.banner.BannerAdapter
import ads.mediation.external.ExternalWaterfallController as ExternalAdapter
import ads.mediation2.AdmonMediation
import sdk.AdSdk
import com.draratix.android.sdk.utility.DraraTixLog
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.Z
import com.usercentrics.sdk.ui.color.UsercentricsShadedColor
import app.flutter.FlutterBridge
import io.flutter.plugin.common.MethodCall
import io.ktor.utils.io.ByteBufferChannel as m_2
import io.ktor.utils.io.ByteReadChannel as r_2
import java.io.EOFException
import java.io.File
import java.util.NoSuchElementException
import io.ktor.http.HeaderValueParam
import kotlin.jvm.internal.Ref
import kotlin.math.floor
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Static helpers shared across the app: Flutter mini-game calls, instrumentation log files,
 * JSON parsing, colour shading and range checks.
 */
abstract class CommonUtils {

    /**
     * Defaults to no label; subclasses may override it to supply one.
     */
    open fun getLabel(): String? = null

    open fun getDescription(): String? = null

    companion object {

        @JvmField
        var instance: SharedInstance? = null

        @JvmField
        var initialized = false

        /**
         * Handles incoming Flutter method calls related to mini-game components.
         *
         * The method name is read from the `a` argument; the known event arguments are copied
         * into a JSON payload that is logged or forwarded depending on the method.
         *
         * @param call The MethodCall object sent from Flutter.
         */
        @SuppressLint("LogNotTimber")
        @JvmStatic
        fun handleMiniGamesCall(call: MethodCall) {
            // Collects only the event fields the call actually carries, so the payload's keys vary
            // from call to call.
            val callbackResponse = JSONObject()
            // The method selector comes from the "a" argument, not from call.method; a missing "a"
            // gives null, which matches no branch below, so nothing happens.
            val argsJSON = call.argument<String>("a")

            // Copies the known event arguments into the JSON payload
            try {
                // Each field is copied only if it is present, so an absent argument is left out
                // rather than stored as null; any exception while copying is swallowed and leaves
                // the payload with whatever was copied before it.
                if (call.hasArgument("eventType")) {
                    callbackResponse.put("eventType", call.argument<Any>("eventType"))
                }

                if (call.hasArgument("ticketsLeft")) {
                    callbackResponse.put("ticketsLeft", call.argument<Any>("ticketsLeft"))
                }

                if (call.hasArgument("score")) {
                    callbackResponse.put("score", call.argument<Any>("score"))
                }

                if (call.hasArgument("wordsSolved")) {
                    callbackResponse.put("wordsSolved", call.argument<Any>("wordsSolved"))
                }

                if (call.hasArgument("longestWordFound")) {
                    callbackResponse.put("longestWordFound", call.argument<Any>("longestWordFound"))
                }

                if (call.hasArgument("invalidWordsCount")) {
                    callbackResponse.put("invalidWordsCount", call.argument<Any>("invalidWordsCount"))
                }

                if (call.hasArgument("objectIndex")) {
                    callbackResponse.put("objectIndex", call.argument<Any>("objectIndex"))
                }

                if (call.hasArgument("objectsRevealedInSceneCount")) {
                    callbackResponse.put("objectsRevealedInSceneCount", call.argument<Any>("objectsRevealedInSceneCount"))
                }

                if (call.hasArgument("objectsRevealedInStageCount")) {
                    callbackResponse.put("objectsRevealedInStageCount", call.argument<Any>("objectsRevealedInStageCount"))
                }
            } catch (ex: Exception) {

            }

            // Method names not listed below fall through silently.
            when (argsJSON) {
                "initComplete" -> {
                    val gameName = call.argument<String>("gameName")
                }

                "respHandler" -> {
                    val response = call.argument<String>("resp")
                    // The "resp" argument is required here: the !! throws if it is missing;
                    // backslashes are doubled before the text is logged.
                    val s2 = response!!.replace("\\", "\\\\")
                    Log.d("cryptogram", "PSMiniGames -> control reached on Native side and calling respHandler $s2")
                }

                "objectRevealed" -> {
                    val respJSON = callbackResponse.toString()
                    val activity = GameBridge.appContext
                    // The payload built above, as JSON text, is handed to the Flutter bridge,
                    // which sends it or queues it for later delivery.
                    FlutterBridge.sendOrQueueMessage(respJSON)
                }

                "closeGame" -> {
                    Log.i("cryptogram","PSMiniGames -> control reached on Native side and calling closeGame")
                    callbackResponse.toString()
                }

                "startRewardedVideo" -> {
                    Log.i("cryptogram","PSMiniGames -> control reached on Native side and calling startRewardedVideo")
                }

                "assetsDownloaded" -> {
                    val respJSON = callbackResponse.toString()
                    val activity = GameBridge.appContext
                    // Same forwarding as for "objectRevealed": the collected event fields go to
                    // the Flutter bridge as one JSON string.
                    FlutterBridge.sendOrQueueMessage(respJSON)
                }

                "handleMiniGamesData" -> {
                    Log.i("cryptogram","PSMiniGames -> control reached on Native side and calling handleMiniGamesData")
                    callbackResponse.toString()
                }
            }

        }

        /**
         * Reads a log file and extracts its metadata such as timestamp, version, reason, callstack, and attached feature names.
         *
         * This function determines the type of log (crash, analysis, ANR, etc.) based on the file name prefix
         * and parses relevant fields from structured content if available.
         *
         * @param file The file object representing the log file.
         */
        @JvmStatic
        fun readLogFile(file: File): InstrumentData {
            // The library's reader: the type from the file name's prefix, then the metadata
            // (timestamp, app version, reason, call stack, feature names) from its JSON.
            return InstrumentData.Builder.load(file)
        }


        /**
         * Because the list sits behind a Lazy, reading this.value is what creates it; a blank or
         * whitespace-only slice never touches it, so the list is built only once there is a real
         * parameter to add.
         */
        @JvmStatic
        fun Lazy<java.util.ArrayList<HeaderValueParam>>.addTrimmedEntry(data: String, start: Int, end: Int, name: String) {
            val value = trimSubstring(start, end, data)
            if (value.isNotEmpty()) {
                this.value.add(HeaderValueParam(value, name))
            }
        }

        /**
         * Returns a random element from [range] using the provided [random] source.
         */
        @JvmStatic
        fun randomInRange(random: Random, range: IntRange): Int {
            try {
                // nextInt(range) throws IllegalArgumentException for an empty range; it is
                // rethrown as NoSuchElementException with the same message, the exception a random
                // pick from an empty collection gives.
                return random.nextInt(range)
            } catch (e: IllegalArgumentException) {
                throw NoSuchElementException(e.message)
            }
        }

        /**
         * Copies [length] bytes from this buffer into [dst] starting at [offset] and consumes them.
         *
         * @throws EOFException if fewer than [length] bytes are readable
         */
        @JvmStatic
        @Throws(EOFException::class)
        fun io.ktor.utils.io.core.Buffer.readFully(dst: ByteArray, offset: Int, length: Int) {
            // The available-byte check uses writePosition minus readPosition; for example,
            // readPosition 4 and writePosition 10 allow at most 6 bytes, so length 7 throws before
            // anything is copied.
            val readPosition = this.readPosition
            if (this.writePosition - readPosition < length) {
                throw EOFException("Not enough bytes to read a byte array of size $length.")
            }
            val memory = this.memory.buffer
            // An array-backed, writable buffer is copied straight from its backing array, offset
            // by arrayOffset; any other buffer is read through a duplicate, so the shared buffer's
            // own position is never moved.
            if (memory.hasArray() && !memory.isReadOnly) {
                System.arraycopy(memory.array(), memory.arrayOffset() + readPosition, dst, offset, length)
            } else {
                memory.duplicate().apply { position(readPosition) }.get(dst, offset, length)
            }
            // Advancing the read position comes after the copy because the copy starts at the read
            // position held from before.
            this.discardExact(length)
        }

        /**
         * Casts the channel to the ByteBufferChannel implementation, so any other ByteReadChannel
         * throws ClassCastException; Long.MAX_VALUE means no byte limit on what is read.
         */
        @JvmStatic
        suspend fun r_2.readRemaining(): Any? =
            (this as m_2).readRemaining(Long.MAX_VALUE)

        /** Prints an SLF4J diagnostic line to standard error. */
        @JvmStatic
        public fun logSlf4jMessage(message: String) {
            // Writes to standard error directly, so the line appears even when no logging backend
            // is bound.
            val e = System.err
            e.println("SLF4J: $message")
        }

        @JvmStatic
        public fun logReportedException(message: String, exception: Throwable) {
            // Prints the message, a fixed header, then the stack trace, which printStackTrace also
            // sends to standard error, so all three stay together in one stream.
            val e = System.err
            e.println(message)
            e.println("Reported exception:")
            exception.printStackTrace()
        }

        /** Mixes the colour with white; [colorFraction] is the share of the original colour. */
        @JvmStatic
        fun shadeColorComponent(rgbColor: RgbColor, colorFraction: Double): String {
            // The arithmetic simplifies to colorFraction itself: (2f − 1 + 1) / 2 = f.
            val colorPercent = ((colorFraction * 2).minus(1)).plus(1).div(2)
            // The white share: 255 times the part not taken from the original. For red 100 and
            // fraction 0.8 it is 255 × 0.2 = 51, and red becomes floor(100 × 0.8 + 51) = 131.
            val intDiff = 255.toDouble().times((1 - colorPercent))

            val r = floor(rgbColor.red.toDouble().times(colorPercent).plus(intDiff)).toInt()
            val g = floor(rgbColor.green.toDouble().times(colorPercent).plus(intDiff)).toInt()
            val b = floor(rgbColor.blue.toDouble().times(colorPercent).plus(intDiff)).toInt()

            val companion = RgbColor.Companion
            val rString = HexColorUtils.componentToHex(r)
            val gString = HexColorUtils.componentToHex(g)
            val bString = HexColorUtils.componentToHex(b)

            // The three components are joined in red, green, blue order after a leading '#'.
            return "#".plus(rString + gString + bString)
        }

        /**
         * Returns a progression over [range] with the given positive [step], keeping the range's direction.
         *
         * @throws IllegalArgumentException if [step] is not positive
         */
        @JvmStatic
        fun withStep(step: Int, range: IntRange): IntProgression {
            // Zero and negative steps are rejected, so the sign of the result's step comes only
            // from the range's own step.
            if (step <= 0) {
                throw IllegalArgumentException("Step must be positive, was: $step.")
            }
            // fromClosedRange works out the last reachable element. For 1..10 with step 3 it
            // yields 1, 4, 7, 10; with step 4 it yields 1, 5, 9.
            return IntProgression.fromClosedRange(
                range.first, range.last, if (range.step > 0) step else -step
            )
        }

        /**
         * Returns the part of [text] between [startIndex] (inclusive) and [endIndex] (exclusive)
         * with leading and trailing whitespace removed.
         */
        @JvmStatic
        public fun trimSubstring(startIndex: Int, endIndex: Int, text: String): String =
            text.substring(startIndex, endIndex).trim()

        /** Returns the range from [start] up to, but not including, [end]. */
        @JvmStatic
        fun exclusiveRange(start: Int, end: Int): IntRange {
            // end − 1 would overflow when end is Int.MIN_VALUE, so that case returns the empty
            // range; otherwise exclusiveRange(2, 5) is 2..4, and start equal to end gives an empty
            // range such as 5..4.
            if (end <= Int.MIN_VALUE) {
                return IntRange.EMPTY
            }
            return IntRange(start, end - 1)
        }

        /**
         * Creates a mutable Int holder seeded with startValue, builds a flow from it and an extra
         * null argument, and turns that flow into a StateFlow.
         */
        @JvmStatic
        fun createFlow(startValue: Int, scope: CoroutineScope): n0<Int> {
            val counter = Ref.IntRef()
            counter.element = startValue

            val z = Z(counter, null)
            val g = o0_2(z)

            // SharingStarted.Eagerly starts collecting in scope at once and keeps going until
            // scope is cancelled; startValue is the state seen before the first emission.
            return g.stateIn(scope, SharingStarted.Eagerly, startValue)
        }

        @JvmStatic
        fun parseCalendarRepeatRule(jsonString: String?): ImageResult {
            // A null input gives a failure result with code 0 rather than an exception.
            if (jsonString == null) {
                return FailureResult(0, "Calendar repeat rule JSON is null", null)
            }

            return try {
                val json = JSONObject(jsonString)

                val frequency = json.optStringOrNull("frequency")
                // optDouble yields NaN for a missing or non-numeric "interval", and NaN.toInt() is
                // 0, so a missing interval becomes 0; 2.9 becomes 2.
                val interval = json.optDouble("interval").toInt().toShort()
                val expires = json.optStringOrNull("expires")
                val exceptionDates = json.optStringOrNull("exceptionDates")
                // Missing arrays give empty ShortArrays, so the rule never receives null day, week
                // or month lists.
                val daysInWeek = parseShortArray(json.optJSONArray("daysInWeek"))
                val daysInMonth = parseShortArray(json.optJSONArray("daysInMonth"))
                val daysInYear = parseShortArray(json.optJSONArray("daysInYear"))
                val weeksInMonth = parseShortArray(json.optJSONArray("weeksInMonth"))
                val monthsInYear = parseShortArray(json.optJSONArray("monthsInYear"))

                val rule = CalendarRepeatRule(
                    frequency,
                    interval,
                    expires,
                    daysInWeek,
                    daysInMonth,
                    daysInYear,
                    weeksInMonth,
                    monthsInYear
                )

                SuccessResult(rule)
            } catch (e: JSONException) {
                FailureResult(0, "Exception parsing calendar repeat rule.", e)
            }
        }

        /**
         * Passes the message on to the given reporter together with a freshly built error-info
         * object made from a null argument.
         */
        @JvmStatic
        fun reportErrorMessage(origin: com.moloco.sdk.internal.error.b, message: String) {
            val errorInfo = com.moloco.sdk.internal.error.a_2(null)

            origin.a(message, errorInfo)
        }

        @JvmStatic
        fun parseShortArray(array: JSONArray?): ShortArray {
            // A missing array yields an empty array, the same result as a malformed one.
            if (array == null) return shortArrayOf()

            return try {
                // Each element is read as a double, truncated to Int, then narrowed to Short: 3.7
                // becomes 3, and 70000 wraps to 70000 − 65536 = 4464.
                ShortArray(array.length()) { index ->
                    array.getDouble(index).toInt().toShort()
                }
            } catch (jsonException: JSONException) {
                DraraTixLog.e("Exception parsing JSON array")
                shortArrayOf()
            }
        }

        /**
         * Returns the decoder as a JsonDecoder when the Json format is in use; any other format
         * fails with IllegalStateException naming the actual decoder class.
         */
        @JvmStatic
        fun Decoder.asJsonDecoder(): JsonDecoder = this as? JsonDecoder
                ?: error("This serializer can be used only with Json format." +
                "Expected Decoder to be JsonDecoder, got ${this::class}")



        /**
         * The encoder counterpart of asJsonDecoder: any non-Json encoder fails with
         * IllegalStateException.
         */
        @JvmStatic
        fun Encoder.asJsonEncoder(): JsonEncoder = this as? JsonEncoder
                ?: error("This serializer can be used only with Json format." +
                "Expected Encoder to be JsonEncoder, got ${this::class}")

        @JvmStatic
        fun createAnrReport(reason: String, threadStackTrace: String): InstrumentData {
            // The library's ANR report: app version, reason, stack and an "anr_log_<seconds>.json" name.
            return InstrumentData.Builder.build(reason, threadStackTrace)
        }

        @JvmStatic
        fun createThrowableReport(throwable: Throwable?, type: InstrumentData.Type): InstrumentData {
            // The library's report of a throwable: the cause's text as reason, every frame of the
            // cause chain as the stack, and a name with the type's log prefix.
            return InstrumentData.Builder.build(throwable, type)
        }

        @JvmStatic
        fun String.asByteSource(): AsciiByteSource = AsciiByteSource(this)

        @JvmStatic
        fun Float.coerceAtLeast(minimumValue: Float): Float {
            // A NaN receiver fails the comparison and is returned unchanged.
            return if (this < minimumValue) minimumValue else this
        }

        @JvmStatic
        fun Long.coerceAtLeast(minimumValue: Long): Long {
            return maxOf(this, minimumValue)
        }

        @JvmStatic
        fun Float.coerceAtMost(maximumValue: Float): Float {
            // As with coerceAtLeast, NaN is returned as is because NaN > maximumValue is false.
            return if (this > maximumValue) maximumValue else this
        }

        @JvmStatic
        fun Double.coerceIn(minimumValue: Double, maximumValue: Double): Double {
            // Equal bounds are allowed and pin every value to that bound; only a minimum above the
            // maximum throws.
            if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
            if (this < minimumValue) return minimumValue
            if (this > maximumValue) return maximumValue
            return this
        }


        @JvmStatic
        fun Float.coerceIn(minimumValue: Float, maximumValue: Float): Float {
            // Same rules as the Double version; for example, 5.5f clamped to 0f..5f gives 5f.
            if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
            if (this < minimumValue) return minimumValue
            if (this > maximumValue) return maximumValue
            return this
        }

        @JvmStatic
        fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
            // For example, 15 clamped to 0..10 gives 10, −3 gives 0, and coerceIn(10, 0) throws.
            if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
            if (this < minimumValue) return minimumValue
            if (this > maximumValue) return maximumValue
            return this
        }

        /**
         * Ensures that this value lies in the specified [range].
         *
         * @return this value if it's in the [range], or the [range] boundary closest to this value otherwise.
         */
        @JvmStatic
        fun Int.coerceIn(range: IntRange): Int {
            // Only a floating-point range would take this branch and go through
            // coerceInFloatRange; an IntRange is clamped by the plain comparisons below.
            if ((range as Any) is ClosedFloatingPointRange<*>) {
                return (coerceInFloatRange(this, (range as Any) as ClosedFloatingPointRange<Comparable<Any>>) as Number).toInt()
            }
            // An empty range such as 5..4 throws rather than choosing a bound.
            if (range.isEmpty()) throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
            return when {
                this < range.start -> range.start
                this > range.endInclusive -> range.endInclusive
                else -> this
            }
        }

        @JvmStatic
        fun Long.coerceIn(minimumValue: Long, maximumValue: Long): Long {
            // For example, 15L clamped to 0L..10L gives 10L, and a minimum above the maximum
            // throws.
            if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
            if (this < minimumValue) return minimumValue
            if (this > maximumValue) return maximumValue
            return this
        }

        /**
         * Ensures that [value] lies in the specified floating-point [range].
         *
         * @return [value] if it's in the [range], or the [range] boundary closest to it otherwise.
         */
        @JvmStatic
        fun coerceInFloatRange(value: Comparable<*>, range: ClosedFloatingPointRange<Comparable<Any>>): Comparable<*> {
            // Empty ranges throw first, so every comparison below runs against a valid start and
            // end.
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
            }
            @Suppress("UNCHECKED_CAST")
            var result = value as Comparable<Any>
            val start = range.start
            // The value is replaced only when it is strictly below start, meaning less than or
            // equal one way and not the other. A value that compares false in both directions,
            // such as NaN under IEEE comparison, is returned unchanged.
            if (range.lessThanOrEquals(result, start) && !range.lessThanOrEquals(start, result)) {
                result = start
            } else {
                val end = range.endInclusive
                // The end bound is checked only when the start check did not apply, using the same
                // strict test.
                if (range.lessThanOrEquals(end, result) && !range.lessThanOrEquals(result, end)) {
                    result = end
                }
            }
            return result
        }

        @JvmStatic
        fun parseApiResponse(jsonResponse: JSONObject): ApiResponse? {
            // An absent "status" gives null, but a status string that matches no ResponseStatus
            // makes first throw NoSuchElementException.
            val statusType = jsonResponse.opt("status")?.toString()?.let { statusString ->
                ResponseStatus.entries.first { it.value == statusString }
            }
            if (statusType == null) {
                return null
            }
            // The body is optional: an absent or non-object "body" leaves it null.
            val body = jsonResponse.optJSONObject("body")?.let { parseAdvertisingToken(it) }
            val message = jsonResponse.opt("message")?.toString()

            // A SUCCESS status needs a parsed body, and otherwise null is returned; any other
            // status is returned even without a body.
            return if (statusType != ResponseStatus.SUCCESS || body != null) {
                ApiResponse(body, statusType, message)
            } else {
                null
            }
        }

        /** Builds the shaded colour set derived from [baseHexColor]. */
        @JvmStatic
        fun createShadedColor(baseHexColor: String): UsercentricsShadedColor {
            val companion = RgbColor.Companion
            // The base colour is parsed once, and every shade below is derived from the same
            // components.
            val rgbColor = HexColorUtils.parseColor(baseHexColor)
            // The first entry is the base colour rebuilt from its components, followed by mixes
            // keeping 80%, 16% and 2% of it. With red 100, the 2% shade gives floor(2 + 255 ×
            // 0.98) = floor(251.9) = 251.
            return UsercentricsShadedColor(
                "#" + HexColorUtils.componentToHex(rgbColor.red) + HexColorUtils.componentToHex(rgbColor.green) +
                    HexColorUtils.componentToHex(rgbColor.blue),
                shadeColorComponent(rgbColor, 0.8),
                shadeColorComponent(rgbColor, 0.16),
                shadeColorComponent(rgbColor, 0.02)
            )
        }

        @JvmStatic
        fun getBannerAdapter(): BannerAdapter? {
            try {
                // The external adapter instance is created on first use and then reused, held in
                // its class's shared static field.
                if (ExternalAdapter.instance == null) {
                    ExternalAdapter.instance = ExternalAdapter(0)
                }
                checkNotNull(ExternalAdapter.instance)
                Logger2.log("customAdapter: ", "mediation log: max: customAdapter: external: Get Instance called on null")
                return null
            } catch (e: Exception) {
                AdmonMediation.lazyScope
                AdSdk.getInstance().getLogger()
                    .logException(Exception(androidx.media3.ui.a_2.i(e,
                        "mediation log: max: customAdapter: external: banner: getInstance: error: ")))
                return null
            }
        }

        @JvmStatic
        fun getDecisionMaker(): AdDecisionMaker {
            // Reading lazyInstance.value creates the instance on first access; the cast to
            // AdDecisionMaker throws if the lazy holds another type.
            return AdDecisionMaker.lazyInstance.value as AdDecisionMaker
        }

        /**
         * Returns the value stored for [key], or the map's default when it provides one.
         *
         * @throws NoSuchElementException if the key is missing and the map has no default
         */
        @JvmStatic
        fun getValueOrThrow(key: Any?, map: Map<Any?, Any?>): Any? {
            // Maps made with withDefault use their own lookup, which returns the default for a
            // missing key instead of throwing.
            if (map is kotlin.collections.MapWithDefault<*, *>) {
                return (map as kotlin.collections.MapWithDefault<Any?, Any?>).getOrImplicitDefault(key)
            }
            val value = map.get(key)
            // A null from get is ambiguous, so containsKey tells a key stored with a null value
            // (returned as null) from a missing key (throws).
            if (value == null && !map.containsKey(key)) {
                throw NoSuchElementException("Key $key is missing in the map.")
            }
            return value
        }

        /** Returns the last element reached when stepping from [start] towards [end] by [step]. */
        @JvmStatic
        fun progressionLastElement(start: Int, end: Int, step: Int): Int {
            // The end is returned unchanged when the progression is empty or starts at end,
            // because no element lies past it.
            var last = end
            if (step > 0) {
                if (start < end) {
                    // Both remainders are normalised into 0 until step so that negative values are
                    // handled. For start 0, end 10 and step 3 the remainders are 1 and 0, the
                    // difference is 1, and the last element is 9.
                    val endRem = end % step
                    val endMod = if (endRem < 0) endRem + step else endRem
                    val startRem = start % step
                    val diff = (endMod - (if (startRem < 0) startRem + step else startRem)) % step
                    last -= if (diff < 0) diff + step else diff
                }
            } else {
                // Inside the else branch, step ≥ 0 can only mean zero, which has no direction.
                if (step >= 0) {
                    throw IllegalArgumentException("Step is zero.")
                }
                if (start > end) {
                    // Descending steps use the mirrored arithmetic with divisor −step. For start
                    // 10, end 0 and step −3 the remainders are 1 and 0, so last rises to 1,
                    // matching 10, 7, 4, 1.
                    val divisor = -step
                    val startRem = start % divisor
                    val startMod = if (startRem < 0) startRem + divisor else startRem
                    val endRem = end % divisor
                    val diff = (startMod - (if (endRem < 0) endRem + divisor else endRem)) % divisor
                    last += if (diff < 0) diff + divisor else diff
                }
            }
            return last
        }

    }
}
