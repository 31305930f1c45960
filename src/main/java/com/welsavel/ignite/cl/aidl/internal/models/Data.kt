/*
 * Wraps a JSON payload string with optional task metadata and builds itself from a JSON document
 * through fromJson.
 */
package com.welsavel.ignite.cl.aidl.internal.models

import org.json.JSONException
import org.json.JSONObject

data class Data(
    val jsonData: String,
    val partnerMetadata: String? = null,
    val taskId: String? = null,
    val attributionDataStorageSuccess: Boolean? = null,
    val errorMessage: String? = null
) {
    companion object {
        @Throws(JSONException::class)
        fun fromJson(json: String): Data {
            val jsonObject = JSONObject(json)
            com.facebook.appevents.g_2.A("partnerMetadata", jsonObject)
            return Data(
                jsonObject.getJSONObject("data").toString(),
                com.facebook.appevents.g_2.A("partnerMetadata", jsonObject),
                com.facebook.appevents.g_2.A("taskId", jsonObject)
            )
        }
    }
}
