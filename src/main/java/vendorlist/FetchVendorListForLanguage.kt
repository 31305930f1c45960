/*
 * Fetches the vendor list for one language with a GET to the base URL plus /gvl/v3/<code>.json,
 * sending the configured headers.
 */
package vendorlist

import app.consent7.ConsentDataRepository
import app.http.HttpResponse
import app.state.ServiceHolder

internal class FetchVendorListForLanguage(
  private val config: ConsentDataRepository,
  private val language: String,
) : suspend () -> Any? {
  override suspend operator fun invoke(): HttpResponse {
    val httpClient = config.api as ServiceHolder
    val params = config.buildHeaders()
    val apiUrl = httpClient.endpoints.baseUrl()
    // Normalizes the code, so "pt_BR" becomes "pt-br" and the path becomes /gvl/v3/pt-br.json.
    val languageCode = language.replace("_", "-").lowercase()
    val path = "/gvl/v3/$languageCode.json"
    val fullUrl = apiUrl + path
    return httpClient.httpClient.get(fullUrl, params)
  }
}
