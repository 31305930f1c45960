package co.mellavo.crux_sdk_android.utils

import org.json.JSONObject

/**
 * What a native call answers to Dart: an error flag and a JSON payload.
 */
class CruxNativeResponse(val isError: Boolean = false, val payload: JSONObject = JSONObject()) {
    fun toJSONObject(): JSONObject {
        val json = JSONObject()
        json.put("isError", isError)
        json.put("payload", payload)
        return json
    }
}
