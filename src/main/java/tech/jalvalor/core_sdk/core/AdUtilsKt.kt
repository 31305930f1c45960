/*
 * Holds stateless top-level helpers: reading a parameter from an ad response JSON, checking a
 * dd-MM-yyyy date against a rolling UTC window, splitting a key, mapping format names to
 * CrackleAdFormat values, and building query URLs. The JSON and date helpers catch any Throwable,
 * report a formatted stack trace to RemoteErrorLogger with code 124 and their own tag, and then
 * return null or false.
 */
package tech.jalvalor.core_sdk.core

import app.ads8.RemoteErrorLogger
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject
import app.remoteconfig.StackTraceFormatter

/**
 * Returns null when the array is missing, no entry matches, the match has no Credentials, or its
 * parameter is empty.
 */
internal fun findGamParameter(json: String): String? {
    return try {
        val root = JSONObject(json)
        val adapters = root.optJSONArray("Adapter Responses") ?: return null

        val match = (0 until adapters.length())
            .mapNotNull { adapters.optJSONObject(it) }
            .firstOrNull { obj ->
                val isCrackle = obj.optString("Ad Source Name") == "Crackle"
                // A missing Credentials object yields null and a missing class_name yields "", so
                // neither can match.
                val className = (obj.optJSONObject("Credentials"))?.optString("class_name")
                isCrackle && className == "abc"
            } ?: return null

        val credentials = match.optJSONObject("Credentials") ?: return null
        // optString returns "" for an absent key, and takeIf turns that into null.
        credentials.optString("parameter").takeIf { it.isNotEmpty() }
    } catch (e: Throwable) {
        RemoteErrorLogger.saveErrorLogWithDefaults(
            StackTraceFormatter.formatStackTrace(10, "\n", e),
            124,
            "GET_PARAMS_VALUE_FROM_GAM_EXCEPTION",
            null,
            null,
            null,
            null,
            null
        )
        null
    }
}

/**
 * True only when the parsed date is strictly after the current time minus days; a future date also
 * returns true.
 */
internal fun isDateWithinDays(days: Int, dateString: String): Boolean {
    val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    return try {
        // The date parses to midnight UTC, so with days = 7 the day exactly seven days back falls
        // before the threshold and returns false, while six days back returns true.
        val inputDate = dateFormat.parse(dateString)
        val threshold = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            add(Calendar.DAY_OF_YEAR, -days)
        }.time

        inputDate?.after(threshold) == true
    } catch (e: Throwable) {
        RemoteErrorLogger.saveErrorLogWithDefaults(
            StackTraceFormatter.formatStackTrace(10, "\n", e),
            124,
            "IS_DATE_WITHIN_N_DAYS_EXCEPTION",
            null,
            null,
            null,
            null,
            null
        )
        false
    }
}

// Cuts 16 characters out of the key (from index 19, or the last 16 for short keys)
// and returns them together with what remains of the key.
internal fun splitKeyParts(key: String): Pair<String, String> {
    // For a 40-character key, indices 19–34 are extracted and the remainder is 24 characters; a
    // 20-character key gives its last 16 and its first 4.
    if (key.length >= 35) {
        val extracted = key.substring(19, 35)
        val resultSb = StringBuilder(key.length - 16).apply {
            append(key, 0, 19)
            append(key, 35, key.length)
        }.toString()
        return extracted to resultSb
    }
    // Keys of 16 characters or fewer are extracted whole, leaving an empty remainder.
    val extracted = key.substring(key.length - minOf(16, key.length))
    val resultStr = key.substring(0, maxOf(key.length - 16, 0))
    return extracted to resultStr
}

/**
 * Matching is exact and case-sensitive; unknown names fall back to Banner2(), and sized variants
 * get zero dimensions.
 */
internal fun parseAdFormat(value: String): CrackleAdFormat {
    return when (value) {
        "Adaptive Unified" -> CrackleAdFormat.AdaptiveUnified(0)
        "Adaptive Banner" -> CrackleAdFormat.AdaptiveBanner(0)
        "Rewarded Interstitial" -> CrackleAdFormat.RewardedInterstitial
        "Interstitial" -> CrackleAdFormat.Interstitial2
        "Leaderboard Banner" -> CrackleAdFormat.LeaderboardBanner
        "Leaderboard Unified" -> CrackleAdFormat.LeaderboardUnified
        "Rectangle Banner" -> CrackleAdFormat.RectangleBanner
        "Rectangle Unified" -> CrackleAdFormat.RectangleUnified
        "Custom Banner" -> CrackleAdFormat.CustomBanner(0, 0)
        "Custom Unified" -> CrackleAdFormat.CustomUnified(0, 0)
        "Unified" -> CrackleAdFormat.Unified()
        "Large Banner" -> CrackleAdFormat.LargeBanner()
        "Rewarded" -> CrackleAdFormat.Rewarded2
        "Banner" -> CrackleAdFormat.Banner2()
        "App Open" -> CrackleAdFormat.AppOpen
        "Large Unified" -> CrackleAdFormat.LargeUnified()
        "Native" -> CrackleAdFormat.Native
        else -> CrackleAdFormat.Banner2()
    }
}

internal fun appendQueryParams(baseUrl: String, params: Map<String, String>?): String {
    if (params.isNullOrEmpty()) return baseUrl
    // URLEncoder writes spaces as "+", and pairs follow the map's iteration order.
    val query = params.entries.joinToString("&") { (key, value) ->
        "${URLEncoder.encode(key, "UTF-8")}=${URLEncoder.encode(value, "UTF-8")}"
    }
    // baseUrl is used unencoded.
    return "$baseUrl?$query"
}
