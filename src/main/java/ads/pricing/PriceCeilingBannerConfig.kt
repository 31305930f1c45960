/*
 * Holds one user's state for the banner price-ceiling feature and moves it to and from a JSON
 * object that uses the same keys in both directions, so toJson output can be fed back to
 * loadFromJson. Loading replaces each field from the JSON, rebuilds the two maps from scratch, and
 * keeps the runtime data object, creating it only when JSON first supplies it. Both directions
 * catch any exception and log it instead of throwing, so a failure leaves whatever was already
 * assigned or written in place.
 */
package ads.pricing

import app.download.Logger2
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class PriceCeilingBannerConfig {

    var isUserEligibleForPcb = false
    var hasFeatureStarted = false
    var bannerImpsToday = 0
    var currentCpmCeilBucket = 0.0
    var currentCpmFloorBucket = 0.0
    var currentCpmCeil = 0.0
    var currentCpmFloor = 0.0
    var bannerCpmPerImpression: HashMap<String, MutableList<Double>> = HashMap()
    var userBannerImpsFromEligibleDay: HashMap<String, Int> = HashMap()
    var runtimeData: PriceCeilingBannerRuntimeData? = null

    /**
     * Missing or unparseable scalars fall back to false, 0 or 0.0. A failure part way keeps the
     * fields assigned before it, while the field being built keeps its previous value.
     */
    fun loadFromJson(jsonObject: JsonObject) {
        try {
            isUserEligibleForPcb = jsonObject["isUserEligibleForPCBv2"]?.jsonPrimitive?.booleanOrNull ?: false
            hasFeatureStarted = jsonObject["hasFeatureStartedForPCBv2"]?.jsonPrimitive?.booleanOrNull ?: false
            bannerImpsToday = jsonObject["userNumBannerImpsForTheDay"]?.jsonPrimitive?.intOrNull ?: 0
            // Reading the primitive's content rather than a typed getter accepts both 1.5 and
            // "1.5", which both give 1.5; a non-numeric text such as "abc" gives 0.0.
            currentCpmCeilBucket = jsonObject["currentCPMCeilBucket"]?.jsonPrimitive?.content?.toDoubleOrNull() ?: 0.0
            currentCpmFloorBucket = jsonObject["currentCPMFloorBucket"]?.jsonPrimitive?.content?.toDoubleOrNull() ?: 0.0
            currentCpmCeil = jsonObject["currentCPMCeil"]?.jsonPrimitive?.content?.toDoubleOrNull() ?: 0.0
            currentCpmFloor = jsonObject["currentCPMFloor"]?.jsonPrimitive?.content?.toDoubleOrNull() ?: 0.0

            val bannerCpmJson = jsonObject["bannerCPMPerImpressionForPCBv2"]
            bannerCpmPerImpression = if (bannerCpmJson == null) {
                HashMap()
            } else {
                // Each key must map to an array whose every element parses as a Double; for
                // example {"k":[0.5,"1.2"]} gives k -> [0.5, 1.2], while a non-array value or a
                // non-numeric element throws and aborts the rest of the load.
                HashMap(bannerCpmJson.jsonObject.mapValues { (key, value) ->
                    val jsonArray = value as? JsonArray
                        ?: throw IllegalArgumentException("Expected JsonArray for key: " + key)
                    jsonArray.map { element ->
                        element.jsonPrimitive.content.toDoubleOrNull()
                            ?: throw IllegalArgumentException("Null value found for type: Double")
                    }.toMutableList()
                }.mapKeys { it.key })
            }

            val userImpsJson = jsonObject["userBannerImpsFromEligibleDayForPCBv2"]
            userBannerImpsFromEligibleDay = if (userImpsJson == null) {
                HashMap()
            } else {
                // Every value must be an integer primitive, or the whole load stops here and the
                // map keeps its old contents.
                HashMap(userImpsJson.jsonObject.mapValues { (_, value) ->
                    value.jsonPrimitive.intOrNull
                        ?: throw IllegalArgumentException("Null value found for type: Int")
                }.mapKeys { it.key })
            }

            // If the key is absent, existing runtime data is left untouched rather than cleared; a
            // present value that is not an object throws and is logged by the catch below.
            if (jsonObject.containsKey("pcbv2RuntimeData") && jsonObject["pcbv2RuntimeData"]?.jsonObject != null) {
                if (runtimeData == null) {
                    runtimeData = PriceCeilingBannerRuntimeData()
                }
                val runtime = runtimeData!!
                runtime.applyJson(jsonObject["pcbv2RuntimeData"]?.jsonObject!!)
            }
        } catch (e: Exception) {
            Logger2.errorWithException(
                "Mediation: Max: Feature:",
                "PriceCeilingBanner: Could not parse price ceiling banner data from JSON",
                e
            )
        }
    }

    /**
     * The try runs inside the builder, so on an exception the returned object still holds every
     * key put before the failure.
     */
    fun toJson(): JsonObject = buildJsonObject {
        try {
            put("userBannerImpsFromEligibleDayForPCBv2", buildJsonObject {
                for ((key, value) in userBannerImpsFromEligibleDay) {
                    put(key, JsonPrimitive(value))
                }
            })

            put("bannerCPMPerImpressionForPCBv2", buildJsonObject {
                for ((key, values) in bannerCpmPerImpression) {
                    put(key, buildJsonArray {
                        for (value in values) {
                            add(JsonPrimitive(value))
                        }
                    })
                }
            })
            put("isUserEligibleForPCBv2", JsonPrimitive(isUserEligibleForPcb))
            put("hasFeatureStartedForPCBv2", JsonPrimitive(hasFeatureStarted))
            put("userNumBannerImpsForTheDay", bannerImpsToday)
            put("currentCPMCeilBucket", currentCpmCeilBucket)
            put("currentCPMFloorBucket", currentCpmFloorBucket)
            put("currentCPMCeil", currentCpmCeil)
            put("currentCPMFloor", currentCpmFloor)
            // When there is no runtime data the key is left out, which makes a later load keep
            // whatever runtime data the receiver already holds.
            val runtime = runtimeData
            if (runtime != null) {
                put("pcbv2RuntimeData", runtime.toJson())
            }
        } catch (e: Exception) {
            Logger2.errorWithException(
                "Mediation: Max: Feature:",
                "PriceCeilingBanner: Could not parse json data for PCB",
                e
            )
        }
    }
}
