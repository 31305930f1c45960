package app.download

import android.os.SystemClock
import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import time.WallClock

/**
 * Small helpers of the mediation code: what an ad unit name says (its ad type and mediation),
 * number formats for tracking strings, day boundaries, the pause between ad unit inits, and
 * validity checks of downloaded config.
 *
 * Ad unit names are a mediation prefix, an ad type marker and an index, e.g. "AMIT0" or "MXRV1".
 */
object AdInitializer {
    // ---- ad unit names ----

    /** Ad type of the marker in the name: IT 1, BN 2, RV 3, AO 4, RA 7, SK 8; -1 when none. */
    @JvmStatic
    fun getAdUnitType(adUnitName: String): Int = when {
        adUnitName.contains("IT") -> 1
        adUnitName.contains("RV") -> 3
        adUnitName.contains("BN") -> 2
        adUnitName.contains("AO") -> 4
        adUnitName.contains("RA") -> 7
        adUnitName.contains("SK") -> 8
        else -> -1
    }

    @JvmStatic
    fun getPriority(adUnitName: String): Int = getAdUnitType(adUnitName)

    @JvmStatic
    fun networkTypeOf(adUnitName: String): Int = getAdUnitType(adUnitName)

    @JvmStatic
    fun initType(adUnitName: String): Int = getAdUnitType(adUnitName)

    @JvmStatic
    fun getSourceType(adUnitName: String): Int = getAdUnitType(adUnitName)

    /** Mediation of the name's prefix: MX (MAX) 1, PB (DalvaVel) 3, AM (AdMob) 5; -1 when none. */
    @JvmStatic
    fun getMediationSource(adUnitName: String): Int = when {
        adUnitName.startsWith("MX") -> 1
        adUnitName.startsWith("PB") -> 3
        adUnitName.startsWith("AM") -> 5
        else -> -1
    }

    @JvmStatic
    fun getMediationType(adUnitName: String): Int = getMediationSource(adUnitName)

    @JvmStatic
    fun mediationIndex(adUnitName: String): Int = getMediationSource(adUnitName)

    @JvmStatic
    fun getMediationId(adUnitName: String): Int = getMediationSource(adUnitName)

    /** Tracking name of an ad type number. */
    @JvmStatic
    fun adTypeName(adType: Int): String = when (adType) {
        1 -> "interstitial"
        2 -> "banner"
        3 -> "rewarded"
        4 -> "appopen"
        else -> "unknown"
    }

    /** Tracking name of a mediation (an ad unit's priority); empty when unknown. */
    @JvmStatic
    fun sourceName(priority: Int): String = when (priority) {
        1 -> "MAX"
        2 -> "ODEEO"
        3 -> "DALVAVEL"
        4 -> "IS"
        5 -> "ADMOB"
        6 -> "PREBID"
        7 -> "EVTAVIO"
        else -> ""
    }

    /** A network name made safe for the '@'-joined tracking strings. */
    @JvmStatic
    fun encodeName(name: String?): String = URLEncoder.encode(name ?: "", "UTF-8")

    // ---- numbers in tracking strings ----

    private val decimals = DecimalFormat("0.######", DecimalFormatSymbols(Locale.US))

    /** Plain decimal text without exponent or trailing zeros, e.g. 0.0125 -> "0.0125". */
    @JvmStatic
    fun formatDouble(value: Number): String = synchronized(decimals) { decimals.format(value.toDouble()) }

    @JvmStatic
    fun formatCpm(value: Number): String = formatDouble(value)

    @JvmStatic
    fun formatValue(value: Number): String = formatDouble(value)

    @JvmStatic
    fun formatRevenue(value: Number): String = formatDouble(value)

    @JvmStatic
    fun formatDecimal(value: Number): String = formatDouble(value)

    @JvmStatic
    fun format(value: Number): String = formatDouble(value)

    // ---- time ----

    @JvmStatic
    fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()

    /** Start of the local day [days] days before today, in epoch seconds. */
    @JvmStatic
    fun midnightDaysAgo(days: Long): Long {
        val offset = WallClock.offset() / 1000
        val now = WallClock.now() / 1000
        val todayStart = (now + offset) / 86400 * 86400 - offset
        return todayStart - days * 86400
    }

    @JvmStatic
    fun daysAgo(days: Int): Long = midnightDaysAgo(days.toLong())

    /** Pause between two ad unit inits, in milliseconds. */
    @JvmStatic
    suspend fun delay(millis: Number) = kotlinx.coroutines.delay(millis.toLong())

    @JvmStatic
    suspend fun waitBeforeNextInit(millis: Number) = delay(millis)

    @JvmStatic
    suspend fun awaitInterval(millis: Number) = delay(millis)

    // ---- downloaded config ----

    @JvmStatic
    fun isValid(value: String?): Boolean = !value.isNullOrEmpty()

    @JvmStatic
    fun isValidString(value: String?): Boolean = !value.isNullOrEmpty()

    @JvmStatic
    fun isValidObject(value: JsonObject?): Boolean = !value.isNullOrEmpty()

    @JvmStatic
    fun toJsonArray(values: List<*>?): JsonArray = JsonArray(
        (values ?: emptyList<Any?>()).map {
            when (it) {
                null -> JsonNull
                is Number -> JsonPrimitive(it)
                is Boolean -> JsonPrimitive(it)
                else -> JsonPrimitive(it.toString())
            }
        },
    )
}
