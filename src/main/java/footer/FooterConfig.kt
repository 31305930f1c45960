package footer

import org.json.JSONObject

/** The footer of a DraraTix form as the server sent it ([json]); [DEFAULT] is a form without one. */
class FooterConfig(val json: JSONObject?) {
    companion object {
        @JvmField
        val DEFAULT: FooterConfig = FooterConfig(null)
    }
}
