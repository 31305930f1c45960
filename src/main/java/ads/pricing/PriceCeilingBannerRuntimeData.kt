/*
 * Holds the runtime settings of the price-ceiling banner feature and converts them to and from a
 * kotlinx JsonObject. applyJson reads every property from a JSON object and falls back to fixed
 * defaults when a key is absent. toJson writes the same key names back, so its output can be
 * passed to applyJson again. The two methods share only the mutable public properties, and no call
 * order is required. toString gives a colon-joined text form of the same state.
 */
package ads.pricing

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import app.download.Logger2 as Logger

class PriceCeilingBannerRuntimeData {
    /**
     * These starting values equal the fallbacks that applyJson uses, so a new object and one
     * loaded from JSON without these keys hold the same numbers.
     */
    var eligibleDayNum = 2
    var cpmCeilRefreshPercentage = 10
    var minCpmCeil = 1.0
    var maxCpmFloor = 0.0

    var impressionBuckets = mutableListOf<String>()

    /**
     * Keyed by string; applyJson fills it from a JSON object whose values must all parse as whole
     * numbers.
     */
    var minBannerImpsFromEligibleDay: MutableMap<String, Int> = HashMap()
    var lastNumBannerImpsForCPMCalculation: MutableMap<String, Int> = HashMap()

    //a map that stores multipliers for the banner CPM
    var bannerCpmMultipliers: MutableMap<String, MutableMap<String, MutableList<Double>>> = HashMap()

    //a map that stores multipliers for the price floor CPM
    var priceFloorCpmMultipliers: MutableMap<String, MutableMap<String, MutableList<Double>>> = HashMap()

    /**
     * Replaces every property in order, from eligibleDayNum to priceFloorCpmMultipliers. The
     * method is not atomic: an exception thrown partway leaves the properties already assigned
     * updated and the rest unchanged. A present key whose value is not the expected JSON kind
     * (primitive, array or object) makes the kotlinx accessor throw IllegalArgumentException.
     */
    fun applyJson(json: JsonObject) {
        // A missing key, a JSON null or a value that does not parse as an Int all yield 2. For
        // example, "eligibleDayNum": "x" gives 2, while "eligibleDayNum": 5 gives 5.
        eligibleDayNum = json["eligibleDayNum"]?.let {
            it.jsonPrimitive.intOrNull
        } ?: 2

        cpmCeilRefreshPercentage = json["cpmCeilRefreshPercentage"]?.let {
            it.jsonPrimitive.intOrNull
        } ?: 10

        // The JSON key is spelled minCPMCeil, unlike the property, and toJson writes the same
        // spelling.
        minCpmCeil = json["minCPMCeil"]?.let {
            it.jsonPrimitive.doubleOrNull
        } ?: 1.0

        maxCpmFloor = json["maxCPMFloor"]?.let {
            it.jsonPrimitive.doubleOrNull
        } ?: 0.0

        // contentOrNull returns the text of any non-null primitive, so the number 3 becomes "3".
        // Only a JSON null element throws.
        impressionBuckets = json["impressionBuckets"]?.let {
            it.jsonArray.map {
                it.jsonPrimitive.contentOrNull
                    ?: throw IllegalArgumentException("Null value found for type: ${String::class.simpleName}")
            }.toMutableList()
        } ?: mutableListOf()

        // Unlike the scalars, a bad value here throws instead of defaulting. {"a": 3} yields a ->
        // 3, but {"a": 3.5} or {"a": null} throws IllegalArgumentException.
        minBannerImpsFromEligibleDay = json["minBannerImpsFromEligibleDay"]?.let { group ->
            group.jsonObject.mapValues {
                it.value.jsonPrimitive.intOrNull
                    ?: throw IllegalArgumentException("Null value found for type: ${Int::class.simpleName}")
            }.toMutableMap()
        } ?: HashMap()

        lastNumBannerImpsForCPMCalculation = json["lastNumBannerImpsForCPMCalculation"]?.let {
            it.jsonObject.mapValues {
                it.value.jsonPrimitive.intOrNull
                    ?: throw IllegalArgumentException("Null value found for type: ${Int::class.simpleName}")
            }.toMutableMap()
        } ?: HashMap()

        // Expects two object levels ending in arrays of numbers. For example, {"x": {"y": [1.0,
        // 0.5]}} gives x -> y -> [1.0, 0.5]. A second level that is not an object, or a leaf that
        // is not an array, throws with the offending key in the message.
        bannerCpmMultipliers = json["bannerCPMMultipliers"]?.let {
            it.jsonObject.mapValues { entry ->
                val attrKey = entry.key
                val attrValue = entry.value as? JsonObject
                    ?: throw IllegalArgumentException("Expected JsonObject for key: $attrKey")
                attrValue.mapValues { subEntry ->
                    val subAttrKey = subEntry.key
                    val subAttrValue = subEntry.value as? JsonArray
                        ?: throw IllegalArgumentException("Expected JsonArray for key: $subAttrKey")
                    subAttrValue.map {
                        it.jsonPrimitive.doubleOrNull
                            ?: throw IllegalArgumentException("Null value found for type: ${Double::class.simpleName}")
                    }.toMutableList()
                }.toMutableMap()
            }.toMutableMap()
        } ?: HashMap()

        // Parsed with the same shape and failure rules as bannerCpmMultipliers above.
        priceFloorCpmMultipliers = json["priceFloorCPMMultipliers"]?.let {
            it.jsonObject.mapValues { entry ->
                val attrKey = entry.key
                val attrValue = entry.value as? JsonObject
                    ?: throw IllegalArgumentException("Expected JsonObject for key: $attrKey")
                attrValue.mapValues { subEntry ->
                    val subAttrKey = subEntry.key
                    val subAttrValue = subEntry.value as? JsonArray
                        ?: throw IllegalArgumentException("Expected JsonArray for key: $subAttrKey")
                    subAttrValue.map {
                        it.jsonPrimitive.doubleOrNull
                            ?: throw IllegalArgumentException("Null value found for type: ${Double::class.simpleName}")
                    }.toMutableList()
                }.toMutableMap()
            }.toMutableMap()
        } ?: HashMap()
    }

    var unusedSentinel = -1

    /**
     * Builds a JsonObject with the nine keys that applyJson reads, encoding the collections
     * through explicit serializers for their nested types.
     */
    fun toJson(): JsonObject {
        return buildJsonObject {
            // All puts share one try block. If any encoding throws, the error is logged, the
            // remaining keys are skipped, and the partial object built so far is returned instead
            // of an exception.
            try {
                put(
                    "impressionBuckets",
                    Json.encodeToJsonElement(
                        ListSerializer(String.serializer()),
                        impressionBuckets,
                    ),
                )
                put(
                    "minBannerImpsFromEligibleDay",
                    Json.encodeToJsonElement(
                        MapSerializer(String.serializer(), Int.serializer()),
                        minBannerImpsFromEligibleDay,
                    ),
                )
                put(
                    "lastNumBannerImpsForCPMCalculation",
                    Json.encodeToJsonElement(
                        MapSerializer(String.serializer(), Int.serializer()),
                        lastNumBannerImpsForCPMCalculation,
                    ),
                )
                put(
                    "bannerCPMMultipliers",
                    Json.encodeToJsonElement(
                        MapSerializer(
                            String.serializer(),
                            MapSerializer(
                                String.serializer(),
                                ListSerializer(Double.serializer()),
                            ),
                        ),
                        bannerCpmMultipliers,
                    ),
                )
                put(
                    "priceFloorCPMMultipliers",
                    Json.encodeToJsonElement(
                        MapSerializer(
                            String.serializer(),
                            MapSerializer(
                                String.serializer(),
                                ListSerializer(Double.serializer()),
                            ),
                        ),
                        priceFloorCpmMultipliers,
                    ),
                )
                // The scalars are written last, so a failure in an earlier collection encoding
                // drops them too. Feeding that partial object to applyJson would reset them to
                // their defaults.
                put("eligibleDayNum", eligibleDayNum)
                put("cpmCeilRefreshPercentage", cpmCeilRefreshPercentage)
                put("minCPMCeil", minCpmCeil)
                put("maxCPMFloor", maxCpmFloor)
            } catch (e: Exception) {
                Logger.e(
                    "Mediation: Max: Feature:",
                    "PriceCeilingBanner: Error while parsing data to json pcb runtimes",
                    e,
                )
            }
        }
    }

    /**
     * Puts eligibleDayNum first and the collections next, with cpmCeilRefreshPercentage after the
     * multiplier maps. Collection text can itself contain colons, so the colons do not reliably
     * separate the fields.
     */
    override fun toString(): String {
        return ("$eligibleDayNum:$impressionBuckets:$minBannerImpsFromEligibleDay:" +
                "$lastNumBannerImpsForCPMCalculation:" +
                "$bannerCpmMultipliers:" +
                "$priceFloorCpmMultipliers:" +
                "$cpmCeilRefreshPercentage:" +
                "$minCpmCeil:$maxCpmFloor")
    }

}
