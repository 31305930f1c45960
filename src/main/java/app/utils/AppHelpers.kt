/*
 * Gathers unrelated static helpers in the companion of an abstract one-dimensional barcode writer,
 * whose encode scales a subclass-supplied module pattern into a 200-row bit grid. The helpers
 * parse query strings, underscore-separated bucket lists, ISO-8601 durations and UI or version
 * JSON, and they build kotlinx.serialization descriptors and find serializers. They also start
 * Ktor writer coroutines, send Android intents, broadcasts and parcels, and strip cue text sizes.
 * The duration helpers share one raw Long form, the value shifted left by one with the low bit
 * marking milliseconds, and parseIsoDuration builds on durationFromLong, durationFromDouble and
 * parseLongSafe. parseQueryString drives addQueryParam, which trims with firstNonWhitespace and
 * lastNonWhitespace. The suppression lets the file reach library-internal members such as
 * Duration's raw constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import com.google.zxing.Writer as BarcodeWriter
import com.google.zxing.EncodeHintType as EncodeOption
import collectionutil.PropertyTypes
import com.welsavel.ignite.cl.aidl.internal.models.AnalyticsEvent
import com.draratix.android.sdk.utility.DraraTixLog
import com.moloco.sdk.internal.publisher.G_2
import com.moloco.sdk.publisher.MediationInfo
import com.safedk.android.utils.Logger
import ad.bridge.AdListenerBridge as ConfigHolder
import consent.ConsentFailure
import consent.ConsentRegistry
import consent.ConsentResult
import consent.ConsentSdkApi
import consent.ConsentSuccess
import consent.ConsentException
import errors.ErrorReporter
import footer.FooterConfig
import io.ktor.http.EmptyParameters as EmptyQueryParameters
import io.ktor.util.StringValuesBuilder as HeaderValuesBuilder
import io.ktor.http.Parameters as QueryParameters
import io.ktor.http.ParametersBuilder as QueryParametersBuilder
import io.ktor.http.decodeURLQueryComponent
import igniteinfo.IgniteVersionInfo
import ignitelog.IgniteLog
import io.ktor.utils.io.writer
import io.ktor.utils.io.ByteChannel as m_2
import io.ktor.utils.io.WriterJob as v_2
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import java.io.Closeable
import java.lang.reflect.ParameterizedType
import java.util.EnumMap
import entries.store.JsonKey as JsonName
import kotlinx.serialization.descriptors.SerialKind as KindSupport
import kotlin.time.convertDurationUnit
import kotlin.time.convertDurationUnitOverflow
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.roundToLong
import kotlin.reflect.KProperty1
import kotlin.reflect.KType
import kotlin.reflect.full.createType
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.full.withNullability
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter
import kotlin.reflect.jvm.jvmErasure
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import com.google.zxing.common.BitMatrix as BitGrid
import app.download.Logger2 as MediationLog
import noad.NoAdMessage
import org.json.JSONException
import org.json.JSONObject
import parsing.FooterParser
import kotlinx.serialization.findCachedSerializer
import kotlinx.serialization.findParametrizedCachedSerializer
import kotlinx.serialization.parametrizedSerializerOrNull
import kotlinx.serialization.serializersForParameters
import kotlinx.serialization.descriptors.SerialDescriptorImpl as BuiltDescriptor
import kotlinx.serialization.descriptors.StructureKind.CLASS as ClassStructureKind
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder as DescriptorBuilder
import kotlinx.serialization.descriptors.PrimitiveKind.STRING as StringPrimitiveKind
import kotlinx.serialization.modules.SerializersModule as SerializersRegistry
import serialtypes.BuiltinSerializerNames
import kotlinx.serialization.internal.PrimitiveSerialDescriptor as PrimitiveDescriptor
import kotlinx.serialization.internal.kclass
import shared.StateCache
import shared.StateHolder
import sdk.AdSdk
import ads.mediation2.session
import androidx.media3.common.text.Cue.Builder as CueText
import kotlin.time.Duration
import kotlin.time.DurationUnit as DurationUnitKind
import ttml.TextStyle
import uicomponents.UiComponents
import userinfo.UserInfoForm
import values.ValueStore

/**
 * Shared static helpers and the base of a one-dimensional barcode writer.
 */
abstract class AppHelpers : BarcodeWriter {
    /**
     * Returns one entry per module; encode uses the array's size as the input width and draws a
     * full-height column for each true entry.
     */
    abstract fun toBitPattern(contents: String): BooleanArray

    fun encode(contents: String, format: Int, hints: EnumMap<EncodeOption, *>): BitGrid {
        // Empty contents are rejected before toBitPattern is called.
        if (contents.isEmpty()) {
            throw IllegalArgumentException("Found empty contents")
        }

        val defaultMargin = getDefaultMargin()
        // The MARGIN value goes through toString and toInt, so a hint whose text is not an integer
        // throws NumberFormatException instead of falling back to the default.
        val margin = if (hints.containsKey(EncodeOption.MARGIN)) {
            hints[EncodeOption.MARGIN].toString().toInt()
        } else {
            defaultMargin
        }

        val pattern = toBitPattern(contents)
        val inputWidth = pattern.size
        // The margin is counted once in the total width, not once per side; the centering below
        // splits the leftover space evenly.
        val codeWidth = inputWidth + margin
        // Example: a 67-module pattern with the default margin of 10 gives codeWidth 77,
        // outputWidth 200, multiple 200/77 = 2 and leftPadding (200 − 134)/2 = 33, so modules
        // cover columns 33 to 166 at two pixels each. A wider pattern makes outputWidth equal to
        // codeWidth, multiple 1 and leftPadding margin/2.
        val outputWidth = max(200, codeWidth)
        // The height is always 200 rows, and each dark module fills its columns from top to
        // bottom.
        val outputHeight = max(1, 200)
        val multiple = outputWidth / codeWidth
        var leftPadding = (outputWidth - (inputWidth * multiple)) / 2

        val output = BitGrid(outputWidth, outputHeight)
        for (inputX in 0 until inputWidth) {
            if (pattern[inputX]) {
                output.setRegion(leftPadding, 0, multiple, outputHeight)
            }
            // Padding advances for every module, set or not, so light modules leave gaps of the
            // same width.
            leftPadding += multiple
        }
        return output
    }

    /**
     * Subclasses override this to change the margin used when the hints carry no MARGIN entry.
     */
    open fun getDefaultMargin(): Int {
        return 10
    }

    companion object {
        @JvmField
        var configHolder: ConfigHolder? = null

        /** The required-information screen's loader while that screen is up; cleared on dismissal. */
        @JvmField
        var sessionStore: ads.AdHelper? = null

        /** The no-offers screen's presentation while that screen is up; cleared on dismissal. */
        @JvmField
        var eventSink: ads.SdkBridge? = null

        /**
         * The offer screens' UI components (texts and colours) from the scripts' JSON, as the
         * entry the presentation parts are built with; an unreadable string gives no components.
         */
        @JvmStatic
        fun parseUserInfoForm(uiComponentsString: String): command.CommandCompleteListener {
            // Malformed JSON falls back to an empty JSONObject, so callers never see a
            // JSONException and get an entry with no components.
            val components = try {
                org.json.JSONObject(uiComponentsString)
            } catch (e: org.json.JSONException) {
                org.json.JSONObject()
            }
            return command.CommandCompleteListener(0, components, null)
        }

        @JvmField
        var stateHolder: StateHolder? = null

        @JvmField
        var stateCache: StateCache? = null

        /**
         * Delivers the ready result to the callbacks now, or once it becomes available.
         */
        @JvmStatic
        fun isReady(onSuccess: ((Any?) -> Unit)?, onFailure: (Throwable) -> Unit) {
            // The stored ready value is cast to Result, so it must be one. A failure goes to
            // onFailure; a success goes to onSuccess only when onSuccess is non-null and is
            // otherwise dropped.
            val callback: (Any?) -> Unit = { result ->
                val failure = (result as Result<*>).exceptionOrNull()
                if (failure != null) {
                    onFailure(failure)
                } else {
                    onSuccess?.invoke(result.getOrNull())
                }
            }
            // If the ready state already holds a result, the callback runs synchronously on the
            // calling thread; otherwise it is added to the state's listener list and nothing runs
            // now.
            val readyState = ConsentRegistry.readyState
            val current = readyState.result
            if (current != null) {
                callback(current)
            } else {
                readyState.listeners.add(callback)
            }
        }

        @JvmStatic
        fun hasMinAdVersion(flag: Int): Boolean {
            // The threshold is compared with the session's getPuzzleNumber value; flag 3 passes
            // when that value is 3 or more and fails at 2.
            val sdkVer = AdSdk.getInstance().session.getPuzzleNumber()
            return sdkVer >= flag
        }

        @JvmStatic
        fun findVersionIndex(flagList: ArrayList<*>): Int {
            // Scans flagList from the last entry backwards and returns the highest index whose
            // threshold is at or below the session value; entries must be Numbers. Example: flags
            // [0, 5, 10] with value 7 reject 10, accept 5 and return 1. When no entry qualifies,
            // or the list is empty, the result is 0.
            val sdkVer = AdSdk.getInstance().session.getPuzzleNumber()
            var bestIdx = 0
            val total = flagList.size
            var idx = total - 1
            while (idx >= 0) {
                val fl = (flagList[idx] as Number).toInt()
                if (sdkVer >= fl) { bestIdx = idx; break }
                idx--
            }
            return bestIdx
        }

        /**
         * Takes the payer (index 0) or non-payer (index 1) threshold and, when it is
         * not negative, checks it against the current ad version.
         */
        @JvmStatic
        fun isPayerEligible(payerEligibleDiff: List<*>): Boolean {
            // A list with fewer than two entries gives no decision, so false is returned before
            // the session is read.
            if (payerEligibleDiff.isEmpty() || payerEligibleDiff.size < 2) return false
            val profile = AdSdk.getInstance().session
            // Index 0 holds the payer threshold and index 1 the non-payer threshold.
            val index = if (profile.isPayer()) 0 else 1
            val payerRequirement = (payerEligibleDiff[index] as Number).toInt()
            // A negative threshold disables the check: [3, -1] calls hasMinAdVersion(3) for a
            // payer and returns false for a non-payer.
            return payerRequirement >= 0 && hasMinAdVersion(payerRequirement)
        }

        /**
         * Returns true when the payer (index 0) or non-payer (index 1) entry equals 1.
         */
        @JvmStatic
        fun isPayerFlagSet(payerFlag: ArrayList<*>): Boolean {
            // Lists shorter than two count as unset. An entry counts only when its integer value
            // is exactly 1, so [1, 0] is true for payers and false for non-payers.
            if (payerFlag.isEmpty() || payerFlag.size < 2) return false
            val profile = AdSdk.getInstance().session
            return if (profile.isPayer()) {
                (payerFlag[0] as Number).toInt() == 1
            } else {
                (payerFlag[1] as Number).toInt() == 1
            }
        }

        /**
         * Returns true when the current version is at least [flag].
         */
        @JvmStatic
        fun isVersionAtLeast(flag: Int): Boolean {
            // Unlike hasMinAdVersion, this compares against the session's getCalendarDay value.
            val sdkVer = AdSdk.getInstance().session.getCalendarDay()
            return sdkVer >= flag
        }

        @JvmStatic
        fun launchChannel(
            scope: CoroutineScope,
            context: CoroutineContext,
            channel: m_2,
            attachJob: Boolean,
            block: (Any?, Any?) -> Any?,
        ): v_2 {
            val dispatcher = scope.coroutineContext[CoroutineDispatcher]
            // The library's public writer does this launch: it runs block in the writer's scope,
            // closes the channel when the job completes and returns the job with its channel.
            return scope.writer(context, channel) {
                // attachJob links the channel to the writer's Job. The !! relies on the writer
                // coroutine's context holding a Job, which coroutines launched in a scope have.
                if (attachJob) channel.attachJob(coroutineContext[kotlinx.coroutines.Job]!!)
                // The block gets the writer scope as its first argument and the raw continuation
                // as its second. It may return a value directly, or return the suspension marker
                // and resume the continuation later, so it must follow that protocol.
                suspendCoroutineUninterceptedOrReturn<Any?> { block(this, it) }
            }
        }

        /**
         * Opens [url] in the browser via an ACTION_VIEW intent, adding "https://"
         * when the trimmed url has no scheme. Any failure is reported and swallowed.
         */
        @JvmStatic
        fun openUrl(context: Context, url: String) {
            // The whole body is guarded, so failures while parsing, building the intent or
            // launching it all end in the catch.
            try {
            // Result is not used.
            url.isBlank()
            val u = url.trim()

            val omittedScheme = u.contains("://").not()
            val urlWithScheme = if (omittedScheme) "https://$u" else u

            // The browser extra carries this app's package name, which tells the browser which app
            // sent the link.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlWithScheme))
                .putExtra("com.android.browser.application_id", context.packageName)

            // On Android, startActivity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // throws, and no flag is added here, so such calls end in the report below. A missing
            // handler throws ActivityNotFoundException into the same catch.
            safedkContextStartActivity(context, intent)

            } catch (t: Throwable) {
                // The report quotes the url as passed, before trimming.
                ErrorReporter.instance.report("Error when opening URL<$url>", t)
            }
        }

        /**
         * Split a data string on "_" and convert parts into an int List.
         *
         * Errors are written to the mediation log.
         *
         * @param data
         * @param startVal the minimum value expected for all parts in data
         * @param name
         * @param strictCheck
         * @return the parsed String as an Int List, or null if there's an invalid parse
         */
        @JvmStatic
        fun parseBucketList(data: String, startVal: Int, name: String?, strictCheck: Boolean): ArrayList<Int>? {
            val temp = ArrayList<Int>()
            // Splitting never yields an empty list. An empty data string gives one empty part,
            // which fails parseInt and makes the whole result null.
            val splitVals = data.split("_")
            splitVals.forEach { splitValStr ->
                try {
                    // Each part is trimmed before parsing, so "1 _ 5" reads as [1, 5]. The returns
                    // inside forEach leave parseBucketList itself, because forEach is inline.
                    val splitVal = Integer.parseInt(splitValStr.trim())
                    // Every value must be at least startVal. With startVal 0, "0_5_10" returns [0,
                    // 5, 10]; with startVal -1, "-2_5" logs and returns null.
                    if (splitVal < startVal) {
                        MediationLog.log(
                            "Mediation: Max: Feature:", "FeatureUtil: $name: invalid value (< $startVal): $splitVal")
                        return null
                    }
                    temp.add(splitVal)
                } catch (nfe: NumberFormatException) {
                    MediationLog.log(
                        "Mediation: Max: Feature:", "FeatureUtil: $name: invalid format: $splitValStr")
                    return null
                }
            }
            // Without strictCheck, any order and duplicates pass.
            if (strictCheck) {
                // Sorted ascending order
                val sortedTemp = temp.sorted()
                // Sorted plus free of duplicates means strictly ascending: "5_3" fails the order
                // test and "3_3" fails the uniqueness test.
                val isSorted = temp == sortedTemp
                // No duplicates
                val isUnique = temp.size == temp.distinct().size
                // -1 is only allowed when there is a single bucket
                val negativeOneIsFirst =
                    sortedTemp.size <= 1 || sortedTemp[0] != -1
                // After sorting, -1 sits first only when it is the smallest value. So with
                // startVal -1, "-1" alone passes and "-1_4" is rejected.
                if (!isSorted || !isUnique || !negativeOneIsFirst) {
                    MediationLog.log(
                        "Mediation: Max: Feature:", "FeatureUtil: $name: not sorted in strictly ascending order or -1 is present when bucket size > 1: $temp")
                    return null
                }
            }
            return temp
        }

        /**
         * Parses a long; an all-digit value longer than 16 digits saturates to
         * Long.MIN_VALUE or Long.MAX_VALUE.
         */
        @JvmStatic
        fun parseLongSafe(value: String): Long {
            // One leading sign is skipped when counting digits.
            val trimLeft = if (value.isNotEmpty() && value[0] in "+-") 1 else 0
            // More than 16 digits after the sign saturates, even for 17- to 19-digit values that
            // would fit a Long: "+12345678901234567" gives Long.MAX_VALUE, and the same digits
            // after '-' give Long.MIN_VALUE. Anything containing a non-digit goes to toLong, which
            // throws NumberFormatException, so "1.5" fails.
            return if (value.length - trimLeft > 16 && value.substring(trimLeft).all { it in '0'..'9' }) {
                val minus = value[0] == '-'
                (if (minus) Long.MIN_VALUE else Long.MAX_VALUE)
            } else {
                (if (value.startsWith("+")) value.drop(1) else value).toLong()
            }
        }

        /**
         * Parses at most 1000 "&"-separated query parameters without decoding them.
         */
        @JvmStatic
        fun parseQueryString(query: String): QueryParameters {
            // An empty query returns the shared empty parameters without creating a builder.
            if (query.lastIndex < 0) return EmptyQueryParameters

            val builder = QueryParametersBuilder()
            val lastIndex = query.lastIndex
            var pairsCount = 0
            var nextKeyIndex = 0
            // keyIndex holds the position of the current pair's first '=', or -1 while none has
            // been seen; nextKeyIndex is where the current pair starts.
            var keyIndex = -1
            var idx = 0
            while (true) {
                // At most 1000 pairs are read. Once the 1000th '&' has been handled, the rest of
                // the string, including its final segment, is ignored.
                if (pairsCount == 1000) break
                val char = query[idx]
                if (char == '&') {
                    // The false argument makes keys and values raw substrings, with no URL
                    // decoding.
                    addQueryParam(builder, query, nextKeyIndex, keyIndex, idx, false)
                    nextKeyIndex = idx + 1
                    pairsCount++
                    keyIndex = -1
                } else if (char == '=' && keyIndex == -1) {
                    // Only the first '=' splits a pair, so "a=b=c" gives key "a" and value "b=c".
                    keyIndex = idx
                }
                // The loop breaks on the last character instead of testing the length, and the
                // final segment is added after the loop.
                if (idx == lastIndex) break
                idx++
            }
            if (pairsCount != 1000) {
                // Example: "a=1&b&c=2" adds a=1 and the key-only b inside the loop, and adds c=2
                // here. A trailing '&' leaves an empty final segment, which addQueryParam skips.
                addQueryParam(builder, query, nextKeyIndex, keyIndex, query.length, false)
            }
            return builder.build()
        }

        /**
         * Clears the text size of [cue] and removes its absolute and relative size spans.
         */
        @JvmStatic
        fun removeTextSizeSpans(cue: CueText) {
            cue.setTextSize(-3.4028235E38f, Int.MIN_VALUE)
            val text = cue.text
            // Text without spans is left as it is.
            if (text is Spanned) {
                if (text !is Spannable) {
                    // Spanned text that is not Spannable cannot have spans removed, so it is
                    // copied into a SpannableString and set back on the cue before the removal.
                    cue.setText(SpannableString.valueOf(text))
                }
                val spannable = cue.text as Spannable
                val length = spannable.length
                // Asking for Any spans over the full length returns every span. Only absolute and
                // relative size spans are removed, so colour and style spans stay.
                for (span in spannable.getSpans(0, length, Any::class.java)) {
                    if (span is AbsoluteSizeSpan || span is RelativeSizeSpan) {
                        spannable.removeSpan(span)
                    }
                }
            }
        }

        @JvmStatic
        fun resolveStyle(style: TextStyle?, styleIds: Array<String>?, globalStyles: Map<String, *>): TextStyle? {
            // With no own style, one id returns the global map's own TextStyle object, or null
            // when the id is absent. Several ids build a new TextStyle that inherits from each in
            // order. A map value that is not a TextStyle fails the cast.
            if (style == null) {
                if (styleIds == null) {
                    return null
                }
                if (styleIds.size == 1) {
                    return globalStyles[styleIds[0]] as TextStyle?
                }
                if (styleIds.size > 1) {
                    val chained = TextStyle()
                    for (id in styleIds) {
                        chained.inherit(globalStyles[id] as TextStyle?)
                    }
                    return chained
                }
            } else {
                // An own style is changed in place by inheriting from the listed ids and is then
                // returned, so the caller's object is modified.
                if (styleIds != null && styleIds.size == 1) {
                    style.inherit(globalStyles[styleIds[0]] as TextStyle?)
                    return style
                }
                if (styleIds != null && styleIds.size > 1) {
                    for (id in styleIds) {
                        style.inherit(globalStyles[id] as TextStyle?)
                    }
                }
            }
            // This line is also reached when style is null and styleIds is empty, which returns
            // null.
            return style
        }

        @JvmStatic
        fun serializerForType(module: SerializersRegistry, type: KType, failOnMissingTypeArgument: Boolean): KSerializer<*>? {
            val rootClass = type.kclass()
            val isNullable = type.isMarkedNullable
            // Star-projected type arguments are rejected before any lookup.
            val typePValues = type.arguments.map { it.type ?: throw IllegalArgumentException("Star projections in type arguments are not allowed, but had $type") }

            // Builtins
            val stdSer: KSerializer<*>? =
                if (typePValues.isEmpty()) {
                    // Built-in serializers are tried first. They are already matched to the type's
                    // nullability, so they return without the nullable wrapping at the end.
                    findCachedSerializer(rootClass, isNullable)
                } else {
                    findParametrizedCachedSerializer(rootClass, typePValues, isNullable).getOrNull()
                }
            if (stdSer != null) return stdSer

            // Generated
            val generatedSer: KSerializer<*>?
            if (typePValues.isEmpty()) {
                // A non-generic class without a built-in serializer falls back to the module's
                // contextual lookup with no argument serializers.
                generatedSer = module.getContextual(rootClass, emptyList<KSerializer<*>>())
            } else {
                // Serializers for the type arguments are resolved first; when they cannot be
                // found, the whole lookup returns null.
                val jvmErasurePValueSers = module.serializersForParameters(typePValues, failOnMissingTypeArgument) ?: return null
                // The class's own parametrized serializer is tried before the contextual one; the
                // lambda supplies the first type argument's classifier.
                generatedSer = rootClass.parametrizedSerializerOrNull(jvmErasurePValueSers) { typePValues[0].classifier }
                    ?: module.getContextual(rootClass, jvmErasurePValueSers)
            }
            // A serializer found here is made nullable when the type is marked nullable; a null
            // result stays null.
            @Suppress("UNCHECKED_CAST")
            return generatedSer?.let { if (isNullable) (it as KSerializer<Any>).nullable else it }
        }

        @JvmStatic
        fun durationFromDouble(value: Double, unit: DurationUnitKind): Long {
            // The conversion to nanoseconds is done in Double, so NaN is caught here. Infinity
            // passes, rounds to Long.MAX_VALUE, and ends in the clamped millisecond form.
            val nanos = convertDurationUnit(value, unit, DurationUnitKind.NANOSECONDS)
            if (nanos.isNaN()) {
                throw IllegalArgumentException("Duration value cannot be NaN.")
            }
            val rounded = nanos.roundToLong()
            // The nanosecond form is used when the rounded value fits: 1.5 SECONDS gives 1.5e9 ns
            // and raw 3e9. Larger values, such as 10^6 days (8.64e19 ns), are converted again to
            // milliseconds (8.64e13) and kept in millisecond form, losing sub-millisecond
            // precision.
            return if (-4611686018426999999L <= rounded && rounded < 4611686018427000000L) {
                durationOfNanos(rounded)
            } else {
                durationOfMillisNormalized(convertDurationUnit(value, unit, DurationUnitKind.MILLISECONDS).roundToLong())
            }
        }

        @JvmStatic
        fun durationFromInt(value: Int, unit: DurationUnitKind): Long {
            // Int values in units up to SECONDS always fit the nanosecond range. Int.MAX_VALUE
            // seconds is about 2.15e18 ns, below the 4.61e18 bound, so these skip the range check.
            return if (unit <= DurationUnitKind.SECONDS) {
                durationOfNanos(convertDurationUnitOverflow(value.toLong(), unit, DurationUnitKind.NANOSECONDS))
            } else {
                durationFromLong(value.toLong(), unit)
            }
        }

        @JvmStatic
        fun durationFromLong(value: Long, unit: DurationUnitKind): Long {
            val nanosecondsUnit = DurationUnitKind.NANOSECONDS
            // maxInUnit is the nanosecond bound expressed in the given unit. For SECONDS it is
            // 4611686018, so 4611686018 s stays in nanoseconds and 4611686019 s switches to
            // milliseconds.
            val maxInUnit = convertDurationUnitOverflow(4611686018426999999L, nanosecondsUnit, unit)
            if (-maxInUnit <= value && value <= maxInUnit) {
                return durationOfNanos(convertDurationUnitOverflow(value, unit, nanosecondsUnit))
            }
            // Out-of-range values are clamped to ±(2^62 − 1) milliseconds, the largest size that
            // survives the left shift in durationOfMillis without overflow.
            return durationOfMillis(
                convertDurationUnit(value, unit, DurationUnitKind.MILLISECONDS)
                    .coerceIn(-4611686018427387903L, 4611686018427387903L)
            )
        }

        /** Index just past the last non-whitespace character in [start, end). */
        @JvmStatic
        fun lastNonWhitespace(start: Int, end: Int, text: CharSequence): Int {
            var index = end
            // The index never moves below start, so an empty or all-whitespace range yields start.
            while (index > start && text[index - 1].isWhitespace()) {
                index--
            }
            return index
        }

        /** Index of the first non-whitespace character in [start, end). */
        @JvmStatic
        fun firstNonWhitespace(start: Int, end: Int, text: CharSequence): Int {
            var index = start
            // Example: start 0 and end 4 over "  ab" return 2. An all-whitespace range returns
            // end, so pairing this with lastNonWhitespace gives an empty range.
            while (index < end && text[index].isWhitespace()) {
                index++
            }
            return index
        }

        @JvmStatic
        fun launchWriter(
            scope: CoroutineScope,
            coroutineContext: CoroutineContext,
            autoFlush: Boolean,
            block: (Any?, Any?) -> Any?,
        ): v_2 {
            // A new channel with the requested auto-flush is created and always attached to the
            // writer's Job.
            return launchChannel(scope, coroutineContext, m_2(autoFlush), true, block)
        }

        /**
         * Builds a string primitive descriptor; names that clash with a built-in
         * primitive serializer are rejected.
         */
        @JvmStatic
        fun primitiveDescriptor(serialName: String): SerialDescriptor {
            // The kind is always STRING; only the name is checked.
            val kind = StringPrimitiveKind
            if (serialName.isBlank()) {
                throw IllegalArgumentException("Blank serial names are prohibited")
            }
            // Each built-in class name is passed through capitalized and compared ignoring case,
            // both bare and with the "kotlin." prefix. If Int is a key, both "int" and
            // "Kotlin.Int" are rejected.
            for (kClass in BuiltinSerializerNames.serializers.keys) {
                // The !! fails for a key class with no simple name, such as an anonymous class.
                val simpleName = kClass.simpleName!!
                val primitiveName = BuiltinSerializerNames.capitalized(simpleName)
                if (serialName.equals("kotlin.$primitiveName", ignoreCase = true) ||
                    serialName.equals(primitiveName, ignoreCase = true)
                ) {
                    throw IllegalArgumentException(
                        ("\n                The name of serial descriptor should uniquely identify associated serializer.\n                For serial name " +
                            serialName + " there already exist " + BuiltinSerializerNames.capitalized(primitiveName) +
                            "Serializer.\n                Please refer to SerialDescriptor documentation for additional information.\n            ")
                            .trimIndent()
                    )
                }
            }
            return PrimitiveDescriptor(serialName, kind)
        }

        /**
         * Reads the user info form and the "no ad" message; missing or broken parts
         * fall back to defaults.
         */
        @JvmStatic
        fun parseUiComponents(json: String?): UiComponents {
            // A null string yields the defaults. NoAdMessage takes title, size and colour in that
            // order, while UserInfoForm takes title, colour and size.
            if (json == null) {
                val noAd = NoAdMessage(
                    "This ad is not available based on your response. Tap close or the back key to continue.",
                    18, "#282828"
                )
                val form = UserInfoForm("", "FFFFFF", 16, FooterConfig.DEFAULT)
                return UiComponents(23, noAd, form)
            }
            try {
                // Malformed JSON jumps to the outer catch, which logs and returns the full
                // defaults.
                val root = JSONObject(json)
                val form: UserInfoForm
                if (!root.has("user_info_form")) {
                    form = UserInfoForm("", "FFFFFF", 16, FooterConfig.DEFAULT)
                } else {
                    // getJSONObject throws when "user_info_form" is present but is not an object.
                    // That JSONException reaches the outer catch, so the no-ad part falls back to
                    // its default too.
                    val formJson = root.getJSONObject("user_info_form")
                    // Failures inside the form fields, including footer parsing, reset only the
                    // form. The opt readers fall back per field, so a missing "title_size" gives
                    // 16.
                    form = try {
                        val title = formJson.optString("title", "")
                        val titleColor = formJson.optString("title_color", "FFFFFF")
                        val titleSize = formJson.optInt("title_size", 16)
                        val footer = FooterParser.parse(formJson.optJSONObject("footer"))
                        UserInfoForm(title, titleColor, titleSize, footer)
                    } catch (e: Exception) {
                        UserInfoForm("", "FFFFFF", 16, FooterConfig.DEFAULT)
                    }
                }
                val noAd: NoAdMessage
                if (root.has("no_ad")) {
                    // A "no_ad" value that is not an object throws outside the inner try. The
                    // outer catch then replaces both parts with defaults, even if the form was
                    // read.
                    val noAdJson = root.getJSONObject("no_ad")
                    noAd = try {
                        val title = noAdJson.optString(
                            "title",
                            "This ad is not available based on your response. Tap close or the back key to continue."
                        )
                        val titleColor = noAdJson.optString("title_color", "#282828")
                        // A missing size gives 18 and a missing colour gives "#282828".
                        val titleSize = noAdJson.optInt("title_size", 18)
                        NoAdMessage(title, titleSize, titleColor)
                    } catch (e: JSONException) {
                        NoAdMessage(
                            "This ad is not available based on your response. Tap close or the back key to continue.",
                            18, "#282828"
                        )
                    }
                } else {
                    noAd = NoAdMessage(
                        "This ad is not available based on your response. Tap close or the back key to continue.",
                        18, "#282828"
                    )
                }
                return UiComponents(23, noAd, form)
            } catch (e: JSONException) {
                DraraTixLog.e("Exception parsing UI Components")
                val noAd = NoAdMessage(
                    "This ad is not available based on your response. Tap close or the back key to continue.",
                    18, "#282828"
                )
                val form = UserInfoForm("", "FFFFFF", 16, FooterConfig.DEFAULT)
                return UiComponents(23, noAd, form)
            }
        }

        /**
         * Reads the Ignite version and whether a GET_PROPERTY feature is listed.
         */
        @JvmStatic
        fun parseIgniteVersion(json: JSONObject): IgniteVersionInfo {
            // The version is set before the features are scanned, so an exception during the scan
            // still returns that version, with supportsGetProperty false.
            var version = ""
            var supportsGetProperty = false
            try {
                // A missing or non-object "data" leaves the version empty and the flag false.
                if (json.has("data")) {
                    val data = json.optJSONObject("data")
                    if (data != null) {
                        version = data.optString("igniteVersion", "")
                        if (data.has("features")) {
                            val features = data.optJSONArray("features")
                            if (features != null) {
                                // Features are scanned from the last entry backwards. The first
                                // entry whose "type" equals GET_PROPERTY ignoring case ends the
                                // scan, so "get_property" also matches.
                                for (index in features.length() - 1 downTo 0) {
                                    val feature = features.optJSONObject(index)
                                    if (feature.has("type") &&
                                        "GET_PROPERTY".equals(feature.optString("type", ""), ignoreCase = true)
                                    ) {
                                        supportsGetProperty = true
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception is logged with its message and otherwise ignored.
                IgniteLog.log("IgniteVersionParser: exception on parse: %s", e.message)
            }
            return IgniteVersionInfo(supportsGetProperty, version)
        }

        @JvmStatic
        fun countdownButtonContent(
            alignment: Alignment,
            padding: PaddingValues,
            firstValue: Long,
            secondValue: Long,
            thirdValue: Long,
            afterCountdownButtonPart: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.y_2,
            eventService: com.moloco.sdk.xenoss.sdkdevkit.android.core.services.c_2?,
            action: (() -> Unit)?,
            buttonModel: com.moloco.sdk.internal.ortb.model.o_2?,
            composer: Composer,
            changed: Int,
        ): ComposableLambda {
            // The content lambda is created inside its own group of the composition.
            composer.startReplaceableGroup(803707432)
            // The lambda is keyed and tracked inside the replaceable group, and its body captures
            // all the parameters. The start and end group calls must stay paired around it to keep
            // the composer's groups balanced.
            val content = composableLambda(
                composer, 1575255135, true,
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.j(
                    alignment, padding, eventService, changed,
                    afterCountdownButtonPart, action, firstValue, secondValue, thirdValue, buttonModel
                )
            )
            composer.endReplaceableGroup()
            return content
        }

        @JvmStatic
        fun addMolocoUserAgent(
            headers: HeaderValuesBuilder,
            sdkVersion: String?,
            osVersion: String?,
            mediationInfo: MediationInfo?,
        ) {
            // Each present part ends with ';' and absent parts are left out. With all three null,
            // the header is still appended with an empty value, and append adds to any values
            // already under that name.
            val builder = StringBuilder()
            if (sdkVersion != null) {
                builder.append("MolocoSDK/$sdkVersion;")
            }
            if (mediationInfo != null) {
                builder.append("Mediator/" + mediationInfo.name + ";")
            }
            if (osVersion != null) {
                builder.append("Android/$osVersion;")
            }
            headers.append("X-Moloco-User-Agent", builder.toString())
        }

        /**
         * Serializes an [AnalyticsEvent] to JSON and broadcasts it to the first
         * receiver of the client data action.
         */
        @JvmStatic
        fun sendClientData(context: android.content.Context, event: Int, message: String?) {
            // The client id is read from the app's private preferences and is empty when none is
            // stored.
            val sharedPref: android.content.SharedPreferences = context.applicationContext.getSharedPreferences("SERVICE_LAYER_SHARED_PREF", android.content.Context.MODE_PRIVATE)

            var clientId = ""
            if (sharedPref.contains("KEY_CLIENT_ID")) {
                clientId = sharedPref.getString("KEY_CLIENT_ID", "") ?: ""
            }

            val eventData = AnalyticsEvent(code = event, packageName = context.packageName, clientId = clientId, errorReason = message)
            val intent = Intent()
            intent.action = "com.welsavel.ignite.service.action.CLIENT_DATA"

            // Receivers are looked up by action alone. If any exist, the first one's component is
            // set, making the broadcast explicit to that package and class; otherwise it goes out
            // with only the action.
            val matchingReceivers = context.packageManager
                .queryBroadcastReceivers(
                    Intent("com.welsavel.ignite.service.action.CLIENT_DATA"),
                    0,
                )

            matchingReceivers.firstOrNull()?.activityInfo?.let { activityInfo ->
                intent.component = android.content.ComponentName(activityInfo.packageName, activityInfo.name)
            }

            val jsonObj = JSONObject()
            // Each declared property of AnalyticsEvent is read by reflection. Its JSON key is the
            // value of a JsonName annotation on the backing field, or the property name when there
            // is none.
            AnalyticsEvent::class.declaredMemberProperties.forEach { kProp ->
                val kProp1 = kProp as KProperty1<AnalyticsEvent, *>
                val propValue = kProp1.call(eventData)
                val fieldName = kProp.javaField?.annotations?.filterIsInstance<JsonName>()
                    ?.firstOrNull()?.value ?: kProp1.name

                // Primitives, String and their nullable forms are put unchanged. org.json's put
                // with a null value removes the key, so null fields of these types are left out of
                // the JSON.
                when (kProp1.returnType) {
                    Boolean::class.javaPrimitiveType!!.kotlin.createType(),
                    Int::class.javaPrimitiveType!!.kotlin.createType(),
                    String::class.createType(),
                    Double::class.javaPrimitiveType!!.kotlin.createType(),
                    Long::class.javaPrimitiveType!!.kotlin.createType(),
                    -> {
                        jsonObj.put(fieldName, propValue)
                    }

                    Boolean::class.javaPrimitiveType!!.kotlin.createType().withNullability(true),
                    String::class.createType().withNullability(true),
                    Int::class.javaPrimitiveType!!.kotlin.createType().withNullability(true),
                    Double::class.javaPrimitiveType!!.kotlin.createType().withNullability(true),
                    Long::class.javaPrimitiveType!!.kotlin.createType().withNullability(true),
                    -> {
                        jsonObj.put(fieldName, propValue)
                    }

                    else -> {
                        // For list properties every branch puts the list itself. When the getter's
                        // generic return type is not parameterized, the property is skipped.
                        if (PropertyTypes.isList(kProp1)) {
                            val getter = kProp.javaGetter
                            val genericReturnType = getter?.genericReturnType
                            if (genericReturnType is ParameterizedType) {
                                val baseType = G_2.b(genericReturnType) as Class<*>
                                if (baseType.isAssignableFrom(String::class.java)) {
                                    jsonObj.put(fieldName, propValue)
                                } else if (baseType.isAssignableFrom(Int::class.javaPrimitiveType!!)) {
                                    jsonObj.put(fieldName, propValue)
                                } else {
                                    jsonObj.put(fieldName, propValue as List<*>)
                                }
                            }
                        } else {
                            propValue?.let {
                                // Other non-null values are converted by the helper before being
                                // put. Null ones are stored as JSONObject.NULL, so unlike null
                                // primitives their key is kept.
                                jsonObj.put(fieldName, com.facebook.appevents.g_2.h(kProp.returnType.jvmErasure, it))
                            } ?: jsonObj.put(fieldName, JSONObject.NULL)
                        }
                    }
                }
            }
            val eventJson = jsonObj.toString()
            // The JSON travels as a string extra, and the broadcast is sent even when no receiver
            // matched.
            intent.putExtra("com.dt.ignite.service.extras.ANALYTICS_EVENT", eventJson)
            context.sendBroadcast(intent)
        }

        @JvmStatic
        fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            // A leading int other than 0 means a value follows, so reads must use the same order
            // as writeNullableParcelable.
            return if (parcel.readInt() != 0) {
                creator.createFromParcel(parcel)
            } else {
                null
            }
        }

        @JvmStatic
        fun writeNullableParcelable(out: Parcel, value: Parcelable?, flags: Int) {
            if (value != null) {
                // The 1 or 0 marker is written before the value so readNullableParcelable can tell
                // a null value from a present one.
                out.writeInt(1)
                value.writeToParcel(out, flags)
            } else {
                out.writeInt(0)
            }
        }

        /**
         * Parses an ISO-8601 duration such as "P1DT2H3M4.5S" into its raw duration value.
         */
        @JvmStatic
        fun parseIsoDuration(value: String): Long {
            val length = value.length
            // Example: "P1DT2H3M4.5S" adds 1 day, then after 'T' 2 hours, 3 minutes, and 4 seconds
            // plus 0.5 s from the fraction. A leading '-' negates the total at the end.
            if (length == 0) {
                throw IllegalArgumentException("The string is empty")
            }
            val first = value[0]
            val signLength = if (first != '+' && first != '-') 0 else 1
            val isNegative = signLength > 0 && value.startsWith('-')
            if (length <= signLength) {
                throw IllegalArgumentException("No components")
            }
            // After the optional sign the text must start with 'P', and something must follow it.
            if (value[signLength] != 'P') {
                throw IllegalArgumentException()
            }
            var index = signLength + 1
            if (index == length) {
                throw IllegalArgumentException()
            }
            var prevUnit: DurationUnitKind? = null
            var result = 0L
            var isTimeComponent = false
            while (index < length) {
                if (value[index] == 'T') {
                    // A second 'T', or a 'T' at the end of the string, is rejected.
                    if (isTimeComponent || ++index == length) {
                        throw IllegalArgumentException()
                    }
                    isTimeComponent = true
                    continue
                }
                var end = index
                while (end < value.length) {
                    val ch = value[end]
                    // A component runs over digits and the characters '+', '-' and '.'. ':' is the
                    // character right after '9', so this test keeps '0' to '9'.
                    if (('0' > ch || ch >= ':') && !"+-.".contains(ch)) {
                        break
                    }
                    end++
                }
                val component = value.substring(index, end)
                if (component.isEmpty()) {
                    throw IllegalArgumentException()
                }
                // The unit is the character right after the number; "PT5" has no unit left and
                // throws.
                val unitIndex = component.length + index
                if (unitIndex < 0 || unitIndex >= value.length) {
                    throw IllegalArgumentException("Missing unit for value $component")
                }
                val unitChar = value[unitIndex]
                index = unitIndex + 1
                val unit: DurationUnitKind
                if (!isTimeComponent) {
                    // Before 'T' only days are accepted, so "P1Y" or "P1W" throws.
                    if (unitChar != 'D') {
                        throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $unitChar")
                    }
                    unit = DurationUnitKind.DAYS
                } else if (unitChar != 'H') {
                    if (unitChar != 'M') {
                        if (unitChar != 'S') {
                            throw IllegalArgumentException("Invalid duration ISO time unit: $unitChar")
                        }
                        unit = DurationUnitKind.SECONDS
                    } else {
                        unit = DurationUnitKind.MINUTES
                    }
                } else {
                    unit = DurationUnitKind.HOURS
                }
                // Units must come in strictly decreasing size, so "PT1M1H" and "PT1H1H" both
                // throw.
                if (prevUnit != null && prevUnit <= unit) {
                    throw IllegalArgumentException("Unexpected order of duration components")
                }
                val dotIndex = component.indexOf('.')
                // Only seconds take a fraction, and only with a digit before the dot. "PT1.5M" and
                // "PT.5S" pass a dotted text to parseLongSafe and throw NumberFormatException.
                if (unit == DurationUnitKind.SECONDS && dotIndex > 0) {
                    val whole = component.substring(0, dotIndex)
                    // Whole seconds and the fraction are added separately, the fraction through
                    // durationFromDouble. "4.5" becomes 4 s plus 0.5 s, raw 9e9 in total.
                    val withWhole = (Duration(result) + Duration(durationFromLong(parseLongSafe(whole), unit))).rawValue
                    val fraction = component.substring(dotIndex)
                    result = (Duration(withWhole) + Duration(durationFromDouble(fraction.toDouble(), unit))).rawValue
                } else {
                    // Each component is added to the running total with Duration's plus on raw
                    // values.
                    result = (Duration(result) + Duration(durationFromLong(parseLongSafe(component), unit))).rawValue
                }
                prevUnit = unit
            }
            // The sign applies to the whole total, so "-P1DT1H" means minus 25 hours.
            return if (isNegative) (-Duration(result)).rawValue else result
        }

        @JvmStatic
        fun addQueryParam(b_: QueryParametersBuilder, query: String, startIndex: Int, splitIndex: Int, endIndex: Int, isKeyValuePresent: Boolean) {
            // Trim whitespace from key
            var start = startIndex
            var end = endIndex

            // splitIndex -1 means the segment has no '=', so its trimmed text becomes a key with
            // an empty value list.
            if (splitIndex == -1) {
                // No delimiter = key-only (e.g., "&key&")
                start = firstNonWhitespace(startIndex, endIndex, query)
                end = lastNonWhitespace(start, endIndex, query)

                if (end > start) {
                    val name =
                        if (isKeyValuePresent) query.decodeURLQueryComponent(start, end)
                        else query.substring(start, end)
                    // Blank keys are dropped, and the name is URL-decoded only when
                    // isKeyValuePresent is true.
                    b_.appendAll(name, emptyList<String>())
                }

                return

            } else {
                // Key = value
                start = firstNonWhitespace(startIndex, splitIndex, query)
                // The key text before '=' is trimmed; a blank key drops the whole pair, value
                // included.
                end = lastNonWhitespace(start, splitIndex, query)

                if (end > start) {
                    val name =
                        if (isKeyValuePresent) query.decodeURLQueryComponent(start, end)
                        else query.substring(start, end)

                    val normalizedName = name

                    // The value is trimmed the same way and may be empty, so "a=" gives key "a"
                    // with value "". Example: " a = 1 " yields "a" and "1".
                    val valueStart = firstNonWhitespace(splitIndex + 1, endIndex, query)
                    val valueEnd = lastNonWhitespace(valueStart, endIndex, query)

                    val value =
                        if (isKeyValuePresent) query.decodeURLQueryComponent(valueStart, valueEnd, plusIsSpace = true)
                        else query.substring(valueStart, valueEnd)

                    // With isKeyValuePresent true, '+' decodes to a space in values but not in
                    // keys.
                    b_.append(normalizedName, value)
                }
            }
        }

        /**
         * Writes runs of alternating colors into [target] and returns the total run length.
         */
        @JvmStatic
        fun appendPattern(target: BooleanArray, pos: Int, pattern: IntArray, startColor: Boolean): Int {
            var color = startColor
            var position = pos
            var numAdded = 0
            // Example: pattern [2, 1] with startColor true at pos 0 sets target[0] and target[1]
            // true and target[2] false, and returns 3. The array must have room for the whole sum.
            for (len in pattern) {
                var count = 0
                while (count < len) {
                    target[position] = color
                    count++
                    position++
                }
                numAdded += len
                color = !color
            }
            return numAdded
        }

        @JvmStatic
        fun buildSerialDescriptor(
            serialName: String,
            vararg typeParameters: SerialDescriptor,
            builder: (DescriptorBuilder) -> Unit
        ): SerialDescriptor {
            if (serialName.isBlank()) { throw IllegalArgumentException("Blank serial names are prohibited") }
            // The builder lambda adds the elements first, and the element count is read afterwards
            // from the names it added.
            val descriptorBuilder = DescriptorBuilder(serialName)
            builder(descriptorBuilder)
            // The kind here is always CLASS; other kinds go through buildSerialDescriptorWithKind.
            return BuiltDescriptor(
                serialName,
                ClassStructureKind,
                descriptorBuilder.elementNames.size,
                typeParameters.toList(),
                descriptorBuilder,
            )
        }

        @JvmStatic
        fun buildSerialDescriptorWithKind(
            serialName: String,
            kind: KindSupport,
            vararg typeParameters: SerialDescriptor,
            builder: (DescriptorBuilder) -> Unit
        ): SerialDescriptor {
            if (serialName.isBlank()) { throw IllegalArgumentException("Blank serial names are prohibited") }
            // CLASS is refused here, so class descriptors come from buildSerialDescriptor.
            if (kind == ClassStructureKind) { throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead") }
            val descriptorBuilder = DescriptorBuilder(serialName)
            builder(descriptorBuilder)
            return BuiltDescriptor(
                serialName,
                kind,
                descriptorBuilder.elementNames.size,
                typeParameters.toList(),
                descriptorBuilder,
            )
        }

        /**
         * Closes [closeable]; a failure while closing after [cause] is added to it as suppressed.
         */
        @JvmStatic
        fun closeFinally(closeable: Closeable?, cause: Throwable?) {
            if (closeable != null) {
                // With no pending cause, a failure in close propagates. With a cause, the failure
                // is attached to it as suppressed, so the original stays the primary error. A null
                // closeable does nothing.
                if (cause == null) {
                    closeable.close()
                } else {
                    try {
                        closeable.close()
                    } catch (closeException: Throwable) {
                        cause.addSuppressed(closeException)
                    }
                }
            }
        }

        // Raw durations keep the value shifted left by one; a set low bit marks milliseconds.
        @JvmStatic
        fun durationOfMillis(millis: Long): Long {
            return (millis shl 1) + 1L
        }

        @JvmStatic
        fun durationOfMillisNormalized(millis: Long): Long {
            // Millisecond counts whose nanosecond form fits the nanosecond range are stored as
            // nanoseconds: 1500 ms becomes 1.5e9 ns, raw 3e9. Larger counts keep the millisecond
            // form, clamped to ±(2^62 − 1).
            return if (-4611686018426L <= millis && millis < 4611686018427L) {
                durationOfNanos(millis * 1000000)
            } else {
                durationOfMillis(millis.coerceIn(-4611686018427387903L, 4611686018427387903L))
            }
        }

        @JvmStatic
        fun durationOfNanos(nanos: Long): Long {
            // The low bit stays 0, which marks nanoseconds; 5 ns is stored as 10.
            return nanos shl 1
        }

        @JvmStatic
        fun safedkContextStartActivity(context: Context, intent: Intent?) {
            // The call is logged even when intent is null, and a null intent then does nothing.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun layoutInflater(context: Context): LayoutInflater {
            return LayoutInflater.from(context)
        }

        @JvmStatic
        fun getValueStore(): ValueStore {
            // The first call creates the shared store with three empty strings and keeps it in
            // ValueStore.instance; later calls return that same object.
            var store = ValueStore.instance
            if (store == null) {
                store = ValueStore()
                store.first = ""
                store.second = ""
                store.third = ""
                ValueStore.instance = store
            }
            return store
        }

        @JvmStatic
        fun getUsercentricsInstance(): ConsentSdkApi {
            val sdk = ConsentRegistry.sdkInstance
            val readyResult = ConsentRegistry.readyState.result
            val error = readyResult?.exceptionOrNull()
            // A stored error takes precedence, then a missing SDK instance, then a successful
            // ready result. Anything else, including having no result yet, becomes the not-ready
            // failure.
            val outcome: ConsentResult = if (error != null) {
                ConsentFailure(error)
            } else if (sdk == null) {
                ConsentFailure(ConsentException(null, null))
            } else if (readyResult != null && readyResult.isSuccess) {
                ConsentSuccess(sdk)
            } else {
                ConsentFailure(
                    ConsentException(
                        "Usercentrics is not ready, please ensure to invoke the shared instance inside 'Usercentrics.isReady'",
                        null
                    )
                )
            }
            // Failures are thrown rather than returned, so callers get either the instance or an
            // exception.
            if (outcome is ConsentFailure) {
                throw outcome.error
            }
            if (outcome !is ConsentSuccess) {
                throw NoWhenBranchMatchedException()
            }
            return outcome.value
        }

        @JvmStatic
        fun isActivityGone(context: Context?): Boolean {
            // Contexts that are not Activities, including null and an application context, count
            // as gone.
            val activity: Activity? = context as? Activity
            return activity == null || activity.isFinishing || activity.isDestroyed
        }
    }
}
