/*
 * Fetches the English vendor list by adding /gvl/v3/en.json to the configured base URL and sending
 * a GET with the configured headers.
 */
package vendorlist

import app.http.HttpResponse
import app.settings.SettingsRepository
import app.state.ServiceHolder

internal class FetchEnglishVendorList(private val config: SettingsRepository) {
  suspend operator fun invoke(): HttpResponse {
    val httpClient = config.api as ServiceHolder
    val params = config.buildHeaders()
    val apiUrl = httpClient.endpoints.baseUrl()
    val path = "/gvl/v3/en.json"
    val fullUrl = apiUrl + path
    return httpClient.httpClient.get(fullUrl, params)
  }
}
