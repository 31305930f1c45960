@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.mediation

import kotlinx.serialization.json.put as putNumber
import kotlinx.serialization.json.put as putString
import kotlinx.serialization.json.JsonObjectBuilder as AdUnitPayload
import errors.ErrorReporter
import ads.mediation2.ActivityHolder
import app.feature.FeatureConfigHolder
import app.download.Logger2
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import sdk.AdSdk
import kotlinx.serialization.json.JsonObject as c_2

/**
 * The request IDs are read at save time, so set them before calling saveUserData.
 */
class MediationUserData {

    @JvmField var bnRequestId = 0
    @JvmField var itRequestId = 0
    @JvmField var rvRequestId = 0

    /**
     * These flow and sample-rate values are vals and are never reassigned here, so every save
     * writes the same values.
     */
    @JvmField val bnFlow = ""
    @JvmField val itFlow = ""
    @JvmField val rvFlow = ""

    @JvmField val bnSampleRate = -1.0
    @JvmField val itSampleRate = -1.0
    @JvmField val rvSampleRate = -1.0

    // adUnitID -> requestID
    @JvmField val requestIdsByAdUnit = LinkedHashMap<String, Int>()

    /**
     * Returns the request ID currently associated with the [adType].
     *
     * @param adType the type of ad (1, 2 or 3)
     * @return the request ID, or 0 if none is found for the specified ad type
     */
    fun getRequestIdForAdType(adType: Int): Int = when (adType) {

        // Types 1, 2 and 3 map to it, bn and rv, not in field order.
        1 -> itRequestId
        2 -> bnRequestId
        3 -> rvRequestId

        else -> {
            ErrorReporter.logValue(
                adType,
                "mediation log: max: customAdapter: getExternalWFRequestIdForAdType: no match found for: ",
                "Debug:"
            )
            // 0 is also each field's initial value, so callers cannot tell an unmatched type from
            // an unset ID.
            0
        }
    }

    fun buildUserDataJson(): c_2 {
        return try {
            // Creating JSON object
            val jsonObject = AdUnitPayload()

            // Adding flow data to the JSON object
            jsonObject.putString(
                "bn_flow",
                bnFlow
            )
            jsonObject.putString(
                "it_flow",
                itFlow
            )
            jsonObject.putString(
                "rv_flow",
                rvFlow
            )

            // Adding bn track data to the JSON object

            jsonObject.put(
                "ext_bn_track",
                JsonPrimitive(false)
            )

            // The sample rates are written as -1.0 unless these fields change.
            jsonObject.putNumber(
                "ext_bn_sample_rate",
                bnSampleRate
            )

            jsonObject.putNumber(
                "ext_bn_req_id",
                bnRequestId
            )

            // Adding it track data to the JSON object
            jsonObject.put(
                "ext_it_track",
                JsonPrimitive(false)
            )

            jsonObject.putNumber(
                "ext_it_sample_rate",
                itSampleRate
            )

            jsonObject.putNumber(
                "ext_it_req_id",
                itRequestId
            )

            // Adding rv track data to the JSON object
            jsonObject.put(
                "ext_rv_track",
                JsonPrimitive(false)
            )
            jsonObject.putNumber(
                "ext_rv_sample_rate",
                rvSampleRate
            )
            jsonObject.putNumber(
                "ext_rv_req_id",
                rvRequestId
            )

            // Adding adUnit and requestIds
            val adUnitAndRequestIds = buildMap {
                // The LinkedHashMap keeps insertion order, so entries serialize in the order ad
                // units were added.
                requestIdsByAdUnit.forEach { (key, value) ->
                    put(key, JsonPrimitive(value))
                }
            }
            // The nested map is stored as a JSON string, not an object, so readers must parse it a
            // second time.
            jsonObject.putString(
                "ext_ad_unit_req_id",
                c_2(adUnitAndRequestIds).toString()
            )

            val jsonString = jsonObject.build()

            // Logging the built user data
            Logger2.debug(
                "Debug:",
                "mediation log: max: customAdapter: getUserDataJSONObject save user data: " + "$jsonString"
            )

            jsonString
        } catch (e: Exception) {
            // Any failure while building is reported, and the call still returns a value.
            AdSdk.getInstance().getErrorReporter().reportException(
                Exception(
                    androidx.media3.ui.a_2.i(
                        e,
                        "mediation log: max: customAdapter: getUserDataJSONObject: error in creating json object for the user data: "
                    )
                )
            )
            // On error an empty object is returned, so saveUserData stores it in place of the user
            // data.
            c_2(emptyMap())
        }
    }

    fun saveUserData() {
        // Failures while encoding or storing are logged and not rethrown, so callers never see
        // them.
        try {
            // Get the JSON element representing the user data JSON object
            val jsonElement = buildUserDataJson()

            // Serialize the JSON element to a string representation
            val jsonDataExtra =
                Json.encodeToString(c_2.serializer(), jsonElement)

            // Log the saving action for debugging purposes
            Logger2.debug(
                "Mediation: Max: Feature:",
                "ECA: saving user data string: " + jsonDataExtra
            )

            // Save the user data string to the store
            FeatureConfigHolder(ActivityHolder.getInstance().currentActivity!!.getSharedPreferences("admon", 0)).putString2(
                "custom_adapter_user_data_store",
                jsonDataExtra
            )
            // This is reached only after saveToSettings returned without throwing.
            Logger2.debug(
                "Mediation: Max: Feature:",
                "ECA: saved user data"
            )
        } catch (e: Exception) {
            Logger2.errorWithException(
                "Mediation: Max: Feature:",
                "ECA: error in storing user data:",
                e
            )
        }
    }
}
