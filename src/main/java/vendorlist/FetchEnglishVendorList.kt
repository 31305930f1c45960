package vendorlist

import app.settings.SettingsRepository

class FetchEnglishVendorList(private val config: SettingsRepository) {
  suspend operator fun invoke(): ApiResult {
    val httpClient = config.endpoint
    val params = config.buildParams()
    val apiUrl = httpClient.endpoints.baseUrl()
    // Same path layout as the per-language fetch, fixed to code en.
    val path = "/gvl/v3/en.json"
    val fullUrl = apiUrl + path
    return httpClient.client.get(fullUrl, params)
  }
}
