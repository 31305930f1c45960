package parser

import android.net.Uri

/** Reads the commands an MRAID page sends as "mraid://command?name=value&..." URLs. */
object AdFooterParser {
    /** The command under "command" and each query parameter under its name; null without a command. */
    fun parseParams(url: String): Map<String, String>? {
        val uri = Uri.parse(url)
        val command = uri.host ?: return null
        val params = HashMap<String, String>()
        params["command"] = command
        for (name in uri.queryParameterNames) {
            uri.getQueryParameter(name)?.let { params[name] = it }
        }
        return params
    }
}
