/*
 * Parses a JSON string into a record of ad id, command and optional params; getString throws
 * JSONException when adId or command is missing.
 */
package com.ironsource

import com.safedk.android.internal.partials.IronSourceNetworkBridge
import org.json.JSONException
import org.json.JSONObject

data class MessageToNative(
    val adId: String,
    val command: String,
    val params: JSONObject?
) {
    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun a(jsonStr: String): MessageToNative {
            val msgJson = IronSourceNetworkBridge.jsonObjectInit(jsonStr)
            val adId = msgJson.getString("adId")
            val cmd = msgJson.getString("command")
            // optJSONObject gives null rather than throwing when params is missing or not an
            // object.
            val params = msgJson.optJSONObject("params")
            return MessageToNative(adId, cmd, params)
        }
    }
}
