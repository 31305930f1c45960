package vendorlist

import app.consent7.ConsentDataRepository

internal class FetchVendorListForLanguage(private val config: ConsentDataRepository) {
  suspend operator fun invoke(language: String): ApiResult {
    val httpClient = config.endpoint
    val params = config.buildParams()
    val apiUrl = httpClient.endpoints.baseUrl()
    // Normalizes the locale into the requested file name, for example "pt_BR" becomes
    // "pt-br.json".
    val languageCode = language.replace("_", "-").lowercase()
    val path = "/gvl/v3/$languageCode.json"
    val fullUrl = apiUrl + path
    return httpClient.client.get(fullUrl, params)
  }
}
