/*
 * Per-request HttpURLConnection settings; timeouts are in milliseconds, defaulting to 30 seconds
 * each.
 */
package app.state2

class HttpConnectionOptions(val followRedirects: Boolean = true,
                     val readTimeout: Int = 30000,
                     val connectTimeout: Int = 30000,
                     val additionalHeaders: HashMap<String, String> = HashMap())
