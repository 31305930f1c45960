package parsing

import footer.FooterConfig
import org.json.JSONObject

/** Reads a form's "footer" object; a missing one gives [FooterConfig.DEFAULT]. */
object FooterParser {
    @JvmStatic
    fun parse(json: JSONObject?): FooterConfig = if (json == null) FooterConfig.DEFAULT else FooterConfig(json)
}
