/*
 * Builds a tracking URL for one consent event and hands it to the HTTP client held by the
 * dependencies, but only when the current settings enable tracking; the host comes from the region
 * settings.
 */
package app.consent

import app.consent8.ConsentEventType
import kotlin.NoWhenBranchMatchedException as NoWhenBranchException
import app.http.ConsentHttpClient
import kotlin.random.Random
import app.region.RegionSettings
import datetime.DateTime

/**
 * Sends consent event to the consent backend.
 */
class SendConsentEventCoroutine(
    val config: ConsentRequestDeps,
    val eventType: ConsentEventType,
    val settingsId: String,
    val variant: String?
) {
    suspend fun run() {
        // Throws if no settings have been loaded yet.
        val isEnabled = config.settingsService.currentSettings!!.data.trackingEnabled
        if (!isEnabled) return

        val currentMillis = DateTime().toMillis()
        // Cache-buster made of the millis and a random value from 0 to 9999, joined as text; for
        // example, 1000 and 42 give "100042".
        val combinedTimestamp = "" + currentMillis + Random.nextInt(0, 10000)

        val sdk = config.configHolder
        val regionSettings = sdk.target as RegionSettings
        val domains = regionSettings.domains
        // When domains.a() is true, its c value is the base; otherwise region ordinal 0 or 1 picks
        // a fixed host, and any other ordinal throws.
        val baseUrl = if (domains.a()) {
            domains.c
        } else {
            when (regionSettings.region.ordinal) {
                0 -> "https://uct.service.usercentrics.eu"
                1 -> "https://uct.eu.usercentrics.eu"
                else -> throw NoWhenBranchException()
            }
        }
        val variantStr = variant ?: ""

        val urlBuilder = StringBuilder()
        urlBuilder.append(baseUrl)
        urlBuilder.append("/uct?v=1&sid=")
        urlBuilder.append(settingsId)
        urlBuilder.append("&t=")
        urlBuilder.append(eventType.code)
        urlBuilder.append("&r=")
        // The cast throws ClassCastException for a non-String value; a null variant gives an empty
        // abv.
        urlBuilder.append(sdk.extra as String).append("&abv=").append(variantStr).append("&cb=")
        urlBuilder.append(combinedTimestamp)

        (sdk.delegate as ConsentHttpClient).send(urlBuilder.toString(), "", null)
    }
}
