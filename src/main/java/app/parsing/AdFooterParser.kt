package app.parsing

import app.footer.SettingsData
import app.footer.SettingsValue
import org.json.JSONObject

/**
 * Reads a web traffic offer's "footer" object into the footer's model: its text, background colour
 * ("#RRGGBB"), minimum height (dp), two optional icons ({url, width, height}) and whether it is
 * enabled. A missing footer gives SettingsData.DEFAULT.
 */
object AdFooterParser {

    @JvmStatic
    fun parse(json: JSONObject?): SettingsData {
        if (json == null) return SettingsData.DEFAULT
        return SettingsData(
            json.optString("text").takeIf { json.has("text") && !json.isNull("text") },
            json.optString("bg_color").takeIf { json.has("bg_color") && !json.isNull("bg_color") },
            json.optInt("min_height", 0),
            icon(json.optJSONObject("icon_1")),
            icon(json.optJSONObject("icon_2")),
            json.optBoolean("enabled", true),
            0,
        )
    }

    private fun icon(json: JSONObject?): SettingsValue? =
        json?.let { SettingsValue(it.optString("url"), it.optInt("width", 0), it.optInt("height", 0)) }
}
