/*
 * Reads override values from the JSON file automation_data.json through JsonUtils and returns
 * single values from it: plain strings, nested objects, ad unit id lists, and per-ad-unit CPM and
 * network names. Every getter goes through getPrimitiveUserData or getUserData, and those read and
 * parse the whole file on each call. Nothing is cached, so a change to the file shows up at the
 * next call. Read and parse failures are logged and turned into an empty string, object or list
 * instead of being thrown. Callers share one instance through the companion's lazy instance.
 */
package app.ads6

import ad.model.AdUnitData
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import app.download.Logger2
import storage.JsonUtils

internal class AutomationData {

    var fallbackList: ArrayList<Any?> = ArrayList()
    var cachedList: ArrayList<Any?> = ArrayList()

    /**
     * Returns the top-level value for key as text. It returns "" when the file is empty, the key
     * is empty or absent, or the value is JSON null. A nested object or array under the key makes
     * jsonPrimitive throw, and the catch turns that into "", as it does for a file whose top level
     * is not an object. Example: {"payerStatus":1} with key payerStatus gives "1", the number's
     * text.
     */
    fun getPrimitiveUserData(key: String): String {
        try {
            Logger2.debug(TAG, "getting primitive user data for key = $key")
            val jsonString = JsonUtils.readFile(FILE_NAME)
            var userdata = ""

            if (jsonString.isEmpty()) {
                Logger2.debug(TAG, "file is empty for key = $key")
                return ""
            }

            val userDataJson = Json.parseToJsonElement(jsonString).jsonObject

            if (userDataJson.isNotEmpty() && key.isNotEmpty() && userDataJson.containsKey(key)) {
                userdata = userDataJson[key]?.jsonPrimitive?.contentOrNull ?: ""
            }

            return userdata
        } catch (e: Exception) {
            Logger2.errorWithException(TAG, "exception while getting user data", e)
            return ""
        }
    }

    /**
     * Accepts either a real JSON object or a string holding JSON object text, which is parsed a
     * second time. A number, boolean, null or array value gives an empty object. So do an absent
     * or empty key, an empty file, and any parse error, including a string whose text is not an
     * object.
     */
    fun getUserData(key: String): JsonObject {
        try {
            Logger2.debug(TAG, "getting user data for key = $key")

            val jsonData = JsonUtils.readFile(FILE_NAME)

            if (jsonData.isEmpty()) {
                Logger2.debug(TAG, "file is empty for key = $key")

                return JsonObject(mutableMapOf())
            }

            Logger2.debug(TAG, "before automation data")
            val automationJson: Json = Json
            val jsonElement = automationJson.parseToJsonElement(jsonData).jsonObject
            Logger2.debug(TAG, "automation data = $jsonElement")

            if (jsonElement.isNotEmpty() && key.isNotEmpty()) {
                if (jsonElement.containsKey(key)) {
                    val prodView = jsonElement[key]!!
                    if (prodView is JsonObject) {
                        return prodView
                    } else if (prodView is JsonPrimitive) {
                        // A string value holds nested JSON that is parsed again
                        return if (prodView.isString) {
                            Logger2.debug(TAG, "returning data = ${automationJson.parseToJsonElement(prodView.content).jsonObject}")
                            automationJson.parseToJsonElement(prodView.content).jsonObject
                        } else {
                            JsonObject(mutableMapOf())
                        }
                    }
                }
            }

            return JsonObject(mutableMapOf())
        } catch (e: Exception) {
            Logger2.errorWithException(TAG, "exception while getting user data", e)
            return JsonObject(mutableMapOf())
        }
    }

    /**
     * Reads ids from the automationAdUnits object. With multiple requests on, unitType picks a
     * MULTIPLE_* object and every value becomes an id, with null or empty values kept as ""
     * entries. Otherwise unitType picks one string, or the VIDEO array for VIDEO_1, and empty ids
     * are dropped. RV_BACKFILL is read only in the single-request branch. A missing key, an
     * unknown unitType or a wrongly shaped value gives an empty list.
     */
    fun getAdUnitIds(unitType: String, isMultipleRequestEnabled: Boolean): List<String> {

        val adUnit =  getUserData("automationAdUnits")
        var units : List<String>

        if (adUnit.isEmpty()) return emptyList()

        try {
            if (isMultipleRequestEnabled) {
                when (unitType) {

                    "BANNER" -> {
                        val unit = adUnit.get("MULTIPLE_BANNER")?.let { it.jsonObject } ?: return emptyList()

                        units = unit.values.map { it.jsonPrimitive.contentOrNull ?: "" }
                    }

                    "INTERSTITIAL" -> {
                        val unit = adUnit.get("MULTIPLE_INTERSTITIAL")?.let { it.jsonObject } ?: return emptyList()

                        units = unit.values.map { it.jsonPrimitive.contentOrNull ?: "" }
                    }

                    "VIDEO_1" -> {
                        // VIDEO_1 reads MULTIPLE_REWARDED in this branch but VIDEO in the
                        // single-request branch; {"a":"id1","b":"id2"} gives [id1, id2].
                        val unit = adUnit.get("MULTIPLE_REWARDED")?.let { it.jsonObject } ?: return emptyList()

                        units = unit.values.map { it.jsonPrimitive.contentOrNull ?: "" }
                    }

                    "APP_OPEN" -> {
                        val unit = adUnit.get("MULTIPLE_APPOPEN")?.let { it.jsonObject } ?: return emptyList()

                        units = unit.values.map { it.jsonPrimitive.contentOrNull ?: "" }
                    }

                    else -> {
                        return emptyList()
                    }
                }

            } else if (unitType == "BANNER") {

                val unit =
                    (adUnit.get(
                        "BANNER"
                    ) ?: return emptyList()).jsonPrimitive

                // Example: {"BANNER":"id1"} gives [id1], while {"BANNER":""} or {"BANNER":null}
                // gives an empty list.
                units = listOfNotNull(unit.contentOrNull.takeIf { !it.isNullOrEmpty() })

            } else if (unitType == "INTERSTITIAL") {

                val unit =
                    (adUnit.get(
                        "INTERSTITIAL"
                    ) ?: return emptyList()).jsonPrimitive

                units = listOfNotNull(unit.contentOrNull.takeIf { !it.isNullOrEmpty() })

            } else if (unitType == "VIDEO_1") {
                val unit =
                    (adUnit.get(
                        "VIDEO"
                    ) ?: return emptyList()).jsonArray

                // VIDEO is an array, so several ids can come back even without multiple requests;
                // ["v1","",null] yields [v1].
                units = unit.map { it.jsonPrimitive.contentOrNull.takeIf { p -> !p.isNullOrEmpty() } }.filterNotNull()

            }else if (unitType == "RV_BACKFILL") {

                val unit =
                    (adUnit.get(
                        "RV_BACKFILL"
                    ) ?: return emptyList()).jsonPrimitive

                units = listOfNotNull(unit.contentOrNull.takeIf { !it.isNullOrEmpty() })

            }  else if (unitType == "APP_OPEN") {

                val unit =
                    (adUnit.get(
                        "APP_OPEN"
                    ) ?: return emptyList()).jsonPrimitive

                units = listOfNotNull(unit.contentOrNull.takeIf { !it.isNullOrEmpty() })

            } else {
                return emptyList()
            }

            return units

        }
        catch (e: Exception) {
            Logger2.error(TAG, "exception while getting adunit config")

            return emptyList()
        }
    }

    /**
     * Looks up the ad unit's id in the adUnitCpm object. It returns "" when there is no entry or
     * the entry is JSON null. A non-primitive entry throws inside the try and also gives "".
     */
    fun getAdUnitCpm(adUnit : AdUnitData): String {
        return try {
            val adUnitCpm = getUserData("adUnitCpm")

            val cpm = if (adUnitCpm.containsKey(adUnit.adUnitId)) {
                adUnitCpm[adUnit.adUnitId]?.jsonPrimitive?.contentOrNull
            } else {
                ""
            }

            cpm ?: ""
        }
        catch (e: Exception) {
            Logger2.errorWithException(TAG, "exception getAdUnitCpm", e)
            ""
        }
    }

    /**
     * Same lookup as getAdUnitCpm, but in dalvaVelAdUnitCpm and keyed by the given string; a null
     * units gives "".
     */
    fun getDalvaVelCpm(units : String?): String {
        val dalvaVelAdUnitCpm = getUserData("dalvaVelAdUnitCpm")
        if (dalvaVelAdUnitCpm.isEmpty()) {
            return ""
        }

        return try {
            if (units != null && dalvaVelAdUnitCpm.containsKey(units)) {
                dalvaVelAdUnitCpm[units]?.jsonPrimitive?.contentOrNull ?: ""
            } else {
                ""
            }
        }
        catch (e: Exception) {
            Logger2.error(TAG, "exception while getting post bid data $e")
            ""
        }
    }

    fun getNetworkName(adUnit : AdUnitData): String {
        return try {
            val adUnitNetwork = getUserData("adUnitNetwork")

            if (adUnitNetwork.isEmpty()) {
                return ""
            }

            val adUnitId = adUnit.adUnitId
            // This log reads the entry before the containsKey check, so a nested value already
            // throws here and returns "" through the catch.
            Logger2.debug(TAG, "setting network name for adUnit id = $adUnitId " +
                    "network name = ${adUnitNetwork[adUnitId]?.jsonPrimitive?.contentOrNull}")

            val networkName = if (adUnitNetwork.containsKey(adUnit.adUnitId)) {
                adUnitNetwork[adUnit.adUnitId]?.jsonPrimitive?.contentOrNull
            } else {
                ""
            }

            networkName ?: ""
        }
        catch (e: Exception) {
            Logger2.errorWithException(TAG, "exception getNetworkName", e)
            ""
        }
    }


    companion object {
        private const val TAG = "Automation:"
        private const val FILE_NAME = "automation_data.json"

        /**
         * by lazy initializes under synchronization by default, so concurrent first callers get
         * the same instance.
         */
        val instance: AutomationData by lazy { AutomationData() }

        /** The ad unit's CPM and network from the automation data, as the ad units ask for them. */
        fun getAdUnitCpm(adUnit: AdUnitData): String = instance.getAdUnitCpm(adUnit)

        fun getNetworkName(adUnit: AdUnitData): String = instance.getNetworkName(adUnit)
    }
}
