/*
 * Volley success and error listener that logs the source URL and forwards the raw body or the
 * error message to a ConfigListener.
 */
package app.download

import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * Volley request listener
 */
class DownloadResponseListener(
    private val sourceUrl: String,
    private val callback: ConfigListener,
    private val mode: Int
) : Response.Listener<String>, Response.ErrorListener {

    override fun onResponse(response: kotlin.String) {
        Logger2.debug(
            "Util:",
            "DownloadManager: Download successful for source " + sourceUrl
        )
        callback.onSuccess(response)
    }

    override fun onErrorResponse(error: VolleyError) {
        // Every mode takes the same branch; a null error message reaches the callback as the text
        // "null" through toString.
        when (mode) {
            else -> {
                Logger2.warn(
                    "Util:",
                    "DownloadManager: Download failed for source " + sourceUrl
                )
                callback.onFailure(error.message.toString())
            }
        }
    }

}
