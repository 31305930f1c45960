package w0

import app.state2.HttpConnectionOptions
import org.json.JSONArray
import org.json.JSONObject

/** JSON helpers of the offer SDK's native network controller. */
object JsonUtils {
    /**
     * The connection options the script passes as JSON, named as HttpConnectionOptions's fields; a missing
     * key keeps that field's default.
     */
    @JvmStatic
    fun toRequestConfig(json: String): HttpConnectionOptions {
        val options = JSONObject(json)
        val headers = HashMap<String, String>()
        options.optJSONObject("additionalHeaders")?.let { h -> h.keys().forEach { headers[it] = h.getString(it) } }
        return HttpConnectionOptions(
            options.optBoolean("followRedirects", true),
            options.optInt("readTimeout", 30000),
            options.optInt("connectTimeout", 30000),
            headers,
        )
    }

    /** Puts the response headers under "headers", each name with its values; the status line (no name) is left out. */
    @JvmStatic
    fun putHeaders(data: JSONObject, headers: Map<*, *>) {
        val headersJson = JSONObject()
        for ((name, values) in headers) {
            if (name != null) headersJson.put(name.toString(), JSONArray(values as List<*>))
        }
        data.put("headers", headersJson)
    }
}
