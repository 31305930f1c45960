/*
 * Holds the mediation settings in four nested groups plus a timestamp, and converts them to and
 * from a kotlinx JsonObject. load merges a parsed object into the current values, and toJson
 * writes every field back under the same keys load reads. As a result, passing a toJson result to
 * load on a fresh instance restores every value, and an empty object changes nothing. The private
 * extension helpers at the end do the type-checked lookups that load depends on.
 */
package mediationdata

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/**
 * What the MAX path of the mediation keeps between sessions in "<gameId>-MediationData.json": the
 * user's A/B variant per ad type, the adapters to start with selective init, the attempts left,
 * the app-open minimize state and when the runtime config was last loaded (seconds).
 */
class MediationData {

    /**
     * All four variants stay 0 until load finds an int under the matching key.
     */
    class UserVariant {
        var banner = 0
        var interstitial = 0
        var rewarded = 0
        var appOpen = 0
    }

    /**
     * Each list starts empty. load replaces a whole list and never appends, so a stored list fully
     * overwrites the current one.
     */
    class Adapters {
        var interstitialAdapters: MutableList<String> = ArrayList()
        var rewardedAdapters: MutableList<String> = ArrayList()
        var bannerAdapters: MutableList<String> = ArrayList()
        var mrecAdapters: MutableList<String> = ArrayList()
        var appOpenAdapters: MutableList<String> = ArrayList()
    }

    class Attempts {
        var remaining = 0
    }

    class AppOpen {
        var mode = 0
        var minimizeReason = ""
    }

    val userVariant = UserVariant()
    val adapters = Adapters()
    val attempts = Attempts()
    val appOpen = AppOpen()
    /**
     * Read with longOrNull, so stored values beyond the Int range survive a round trip.
     */
    var lastRuntimeLoadTime = 0L

    /** Keys that are missing or of another type keep their current values. */
    fun load(json: JsonObject) {
        // obj gives null when the key is missing or holds a non-object, which skips the whole
        // group. Each field falls back to its current value, so {"banner":"x"} leaves banner
        // unchanged because intOrNull of a non-numeric primitive is null.
        json.obj("userVariant")?.let {
            userVariant.banner = it.int("banner") ?: userVariant.banner
            userVariant.interstitial = it.int("interstitial") ?: userVariant.interstitial
            userVariant.rewarded = it.int("rewarded") ?: userVariant.rewarded
            userVariant.appOpen = it.int("appOpen") ?: userVariant.appOpen
        }
        json.obj("adapters")?.let {
            // An empty JSON array still replaces the current list with an empty one. Only a
            // missing or non-array key keeps the old list.
            it.list("interstitialAdapters")?.let { l -> adapters.interstitialAdapters = l }
            it.list("rewardedAdapters")?.let { l -> adapters.rewardedAdapters = l }
            it.list("bannerAdapters")?.let { l -> adapters.bannerAdapters = l }
            it.list("mrecAdapters")?.let { l -> adapters.mrecAdapters = l }
            it.list("appOpenAdapters")?.let { l -> adapters.appOpenAdapters = l }
        }
        // A missing group, a missing key or a non-int value all leave remaining as it was.
        json.obj("attempts")?.int("remaining")?.let { attempts.remaining = it }
        json.obj("appOpen")?.let {
            appOpen.mode = it.int("mode") ?: appOpen.mode
            // A JSON null gives a null contentOrNull, so the previous reason stays.
            appOpen.minimizeReason = (it["minimizeReason"] as? JsonPrimitive)?.contentOrNull ?: appOpen.minimizeReason
        }
        (json["lastRuntimeLoadTime"] as? JsonPrimitive)?.longOrNull?.let { lastRuntimeLoadTime = it }
    }

    /**
     * Every field is written, defaults included, so the result always has all five top-level keys.
     */
    fun toJson(): JsonObject = buildJsonObject {
        put("userVariant", buildJsonObject {
            put("banner", JsonPrimitive(userVariant.banner))
            put("interstitial", JsonPrimitive(userVariant.interstitial))
            put("rewarded", JsonPrimitive(userVariant.rewarded))
            put("appOpen", JsonPrimitive(userVariant.appOpen))
        })
        put("adapters", buildJsonObject {
            put("interstitialAdapters", strings(adapters.interstitialAdapters))
            put("rewardedAdapters", strings(adapters.rewardedAdapters))
            put("bannerAdapters", strings(adapters.bannerAdapters))
            put("mrecAdapters", strings(adapters.mrecAdapters))
            put("appOpenAdapters", strings(adapters.appOpenAdapters))
        })
        put("attempts", buildJsonObject { put("remaining", JsonPrimitive(attempts.remaining)) })
        put("appOpen", buildJsonObject {
            put("mode", JsonPrimitive(appOpen.mode))
            put("minimizeReason", JsonPrimitive(appOpen.minimizeReason))
        })
        put("lastRuntimeLoadTime", JsonPrimitive(lastRuntimeLoadTime))
    }

    private fun strings(values: List<String>) = JsonArray(values.map { JsonPrimitive(it) })

    private fun JsonObject.obj(key: String): JsonObject? = this[key] as? JsonObject

    private fun JsonObject.int(key: String): Int? = (this[key] as? JsonPrimitive)?.intOrNull

    /**
     * Nested arrays, objects and JSON nulls are dropped, and numbers are kept as their text. For
     * example, [1,"a",null] becomes ["1","a"].
     */
    private fun JsonObject.list(key: String): MutableList<String>? =
        (this[key] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }?.toMutableList()
}
