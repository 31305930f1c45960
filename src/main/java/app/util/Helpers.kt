/*
 * Collects static helpers for Java callers: small string builders, checks that throw
 * NullPointerException, code-to-name lookups, map chaining, and setters that fill in
 * ReportingEvent fields. The object has no fields, so the methods share no state and can be called
 * in any order. Several of them change the StringBuilder or map passed in rather than working on a
 * copy.
 */
package app.util

import android.widget.LinearLayout
import android.widget.Space

import com.google.protobuf.StringValue
import com.facebook.appevents.g_2

import androidx.media3.common.util.Log

import kotlin.jvm.internal.Intrinsics
import kotlin.reflect.KProperty1
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker
import kotlin.reflect.jvm.jvmErasure

import app.download.Logger2 as Logger

import net.pubnative.lite.sdk.analytics.ReportingEvent
import net.pubnative.lite.sdk.models.Ad as Ad_2

import okio.Path

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object Helpers{
    /**
     * One link of the ad-config tables' chain (AdConfigs): stores the finished [previous] map in
     * [table] under [key] and returns a new map that starts with the entry [name] to [value].
     */
    @JvmStatic
    fun putNestedMap(key: Int, table: HashMap<Any?, Any?>, previous: HashMap<*, *>, name: String, value: Any?): HashMap<Any?, Any?> {
        table[key] = previous
        return hashMapOf(name to value)
    }

    /** Throws when value is 0, the "none" of GmtDate's week-day and month fields. */
    @JvmStatic
    fun requireNonZero(value: Int, name: String) {
        if (value == 0) throw NullPointerException("Parameter specified as non-null is null: $name")
    }


    /**
     * Unboxes the flag read for i, throwing NullPointerException that names s when the lookup
     * yields null.
     */
    @JvmStatic
    fun Flags.BooleanFlagField.get(i: Int, s: String): Boolean {
        return get(i) ?: throw NullPointerException("$s must not be null")
    }

    /**
     * Logs s immediately followed by i with no separator; for example, ("count=", 3) logs
     * "count=3".
     */
    @JvmStatic
    fun log(i: Int, s: String, tag: String) {
        Logger.log(tag, "$s$i")
    }

    /**
     * Maps codes 1 through 9 to HYPR error-type names; any other code, including 0, throws
     * NullPointerException instead of returning a default.
     */
    @JvmStatic
    fun getName(i: Int): String = when (i) {
        1 -> "HYPRErrorTypeFailureToLoad"
        2 -> "HYPRErrorTypeVastPlayerError"
        3 -> "HYPRErrorTypeSDKInternalError"
        4 -> "HYPRErrorTypeJSONParsingFailure"
        5 -> "HYPRErrorTypeShouldNeverHappen"
        6 -> "HYPRErrorAdDisplay"
        7 -> "HYPRErrorExitingAd"
        8 -> "HYPRErrorTypeCacheJournal"
        9 -> "HYPRErrorInvalidEndpoint"
        else -> throw NullPointerException()
    }

    /**
     * Unlike getName, an unknown code yields the literal text "null" instead of throwing.
     */
    @JvmStatic
    fun getStateName(i: Int): String = when (i) {
        1 -> "IDLE"
        2 -> "QUEUING"
        3 -> "QUEUED"
        4 -> "RUNNING"
        else -> "null"
    }

    /**
     * Returns 1 to 4 unchanged and throws for anything else, so it acts only as a range check.
     */
    @JvmStatic
    fun getJsonString(i: Int): Int = when (i) {
        1 -> 1
        2 -> 2
        3 -> 3
        4 -> 4
        else -> throw NullPointerException()
    }

    /**
     * Accepts only 1 and 2; every other code throws.
     */
    @JvmStatic
    fun getInterstitialValue(i: Int): String = when (i) {
        1 -> "BASE"
        2 -> "REALTIME"
        else -> throw NullPointerException()
    }

    /**
     * Fields set in other overwrite those of this in the result; buildPartial skips the
     * initialization check that build would apply.
     */
    @JvmStatic
    fun StringValue.merge(other: StringValue): StringValue {
        return StringValue.newBuilder(this).mergeFrom(other).buildPartial()
    }

    @JvmStatic
    fun KProperty1<*, *>.getValue(s: String): Any? {
        return g_2.e(s, returnType.jvmErasure)
    }

    /**
     * s only gates the call: a null s throws with s1 in the message, and otherwise the result is
     * the builder's text, which does not include s.
     */
    @JvmStatic
    fun getString(s: String?, s1: String, s2: String, builder: StringBuilder): String {
        if (s == null) {
            throw NullPointerException("$s1 must not be null")
        }
        val result: String? = builder.toString()
        return result ?: throw NullPointerException("$s2 must not be null")
    }

    /**
     * Returns the nested object under name as JSON text; getJSONObject throws JSONException when
     * name is missing or is not an object.
     */
    @JvmStatic
    fun getJsonObject(name: String, s1: String, obj: JSONObject): String {
        val result: String? = obj.getJSONObject(name).toString()
        return result ?: throw NullPointerException("$s1 must not be null")
    }

    /**
     * The result is s followed by the builder's content; the builder itself is left unchanged.
     */
    @JvmStatic
    fun prepend(s: String, builder: StringBuilder): String {
        return StringBuilder(s).append(builder).toString()
    }

    /**
     * Appends the list's string form (e.g. "[a, b]") and then c to the caller's builder itself,
     * and returns the whole text; a null list appends "null".
     */
    @JvmStatic
    fun appendListWithChar(builder: StringBuilder, list: List<*>?, c: Char): String {
        builder.append(list)
        builder.append(c)
        return builder.toString()
    }

    @JvmStatic
    fun appendListWithSuffix(builder: StringBuilder, list: List<*>?, s: String): String {
        builder.append(list)
        builder.append(s)
        return builder.toString()
    }

    /**
     * s comes first, then the path text.
     */
    @JvmStatic
    fun append(path: Path, s: String): String {
        return StringBuilder(s).append(path).toString()
    }

    /**
     * Serializes the object at index i; getJSONObject throws JSONException when the index is out
     * of range or not an object.
     */
    @JvmStatic
    fun JSONArray.getStringAndAppend(i: Int, s: String): String {
        val result: String? = getJSONObject(i).toString()
        return result ?: throw NullPointerException("$s must not be null")
    }

    /**
     * A null message appends the text "null".
     */
    @JvmStatic
    fun JSONException.appendMessage(builder: StringBuilder): String {
        builder.append(message)
        return builder.toString()
    }

    /**
     * Builds s, i, s1, i1, s2 in that order; for example, (3, 4, "w=", ", h=", ";") gives "w=3,
     * h=4;". The builder is returned so callers can keep appending.
     */
    @JvmStatic
    fun buildIntPair(i: Int, i1: Int, s: String, s1: String, s2: String): StringBuilder {
        return StringBuilder(s).append(i).append(s1).append(i1).append(s2)
    }

    /**
     * Places the marker's string form between s and s1 and returns the builder unfinished.
     */
    @JvmStatic
    fun getTextChecked(s: String, marker: SimpleTypeMarker, s1: String): StringBuilder {
        return StringBuilder(s).append(marker).append(s1)
    }

    /**
     * Same chaining as putNestedMap, typed for string maps: map1 is stored under i and a fresh map
     * holding only s to s1 is returned for the next link.
     */
    @JvmStatic
    fun putAd(i: Int, map: HashMap<Int, HashMap<String, String>>, map1: HashMap<String, String>, s: String, s1: String): HashMap<String, String> {
        map[i] = map1
        val map2 = HashMap<String, String>()
        map2[s] = s1
        return map2
    }

    /**
     * Returns name extended by the segment s; the null check message names s1.
     */
    @JvmStatic
    fun childName(s: String, name: FqName, s1: String): FqName {
        val child: FqName? = name.child(Name.identifier(s))
        return child ?: throw NullPointerException("$s1 must not be null")
    }

    /**
     * Sets only the event type; getUdId and getImId can fill in time, format, platform and ids on
     * the same event.
     */
    @JvmStatic
    fun getAdOrder(eventType: String): ReportingEvent {
        val event = ReportingEvent()
        event.setEventType(eventType)
        return event
    }

    /**
     * Width i, height i1 and weight f go into the LinearLayout.LayoutParams used for space.
     */
    @JvmStatic
    fun addSpacer(i: Int, i1: Int, f: Float, layout: sg.bigo.ads.ad.interstitial.e.b.a_2, space: Space) {
        layout.addView(space, LinearLayout.LayoutParams(i, i1, f))
    }

    /**
     * Passes s1 followed by s as one string, so a null s contributes "null".
     */
    @JvmStatic
    fun postRestApi(i: Int, i1: Int, s: String?, s1: String, s2: String) {
        sg.bigo.ads.common.t.a_2.a(i, i1, s2, s1 + s)
    }

    @JvmStatic
    fun checkNotEmpty(i: Int, s: String) {
        if (i == 0) {
            // The library builds that NullPointerException and drops its own frames from the trace.
            Intrinsics.checkNotNullParameter(null, s)
        }
    }

    /**
     * Builds the same "$s$i" message as log, but writes it through the media3 Log at warning
     * level.
     */
    @JvmStatic
    fun stringLog(i: Int, s: String, tag: String) {
        Log.w(tag, "$s$i")
    }

    /**
     * Ignores o and always throws ClassCastException.
     */
    @JvmStatic
    fun checkCatch(o: Any?) {
        throw ClassCastException()
    }

    /**
     * Writes s and s1 joined without a separator as a warning; nothing is thrown.
     */
    @JvmStatic
    fun initCause(s: String, s1: String, tag: String) {
        Log.w(tag, "$s$s1")
    }

    /**
     * Appends s to the receiver first, so the forwarded text includes it and the receiver keeps
     * the change.
     */
    @JvmStatic
    fun StringBuilder.wrapMessage(i: Int, s: String, i1: Int, s1: String) {
        append(s)
        sg.bigo.ads.common.t.a_2.a(i, i1, s1, toString())
    }

    @JvmStatic
    fun ReportingEvent.getUdId(adFormat: String, platform: String) {
        // Stamps the current wall-clock time in milliseconds, then the given format and platform.
        setTimestamp(System.currentTimeMillis())
        setAdFormat(adFormat)
        setPlatform(platform)
    }

    @JvmStatic
    fun getImId(ad: Ad_2, event: ReportingEvent) {
        // The ad's sessionId becomes the impression id; campaign and config ids are copied as they
        // are.
        event.setImpId(ad.sessionId)
        event.setCampaignId(ad.campaignId)
        event.setConfigId(ad.configId)
    }
}
