package app.common

import org.json.JSONObject

/** The JSON payload a feature hands to the host application: named numbers, built into one object. */
class AdUnitPayload {
    private val values = JSONObject()

    fun putNumber(key: String, value: Number) {
        values.put(key, value)
    }

    fun build(): JSONObject = values
}
