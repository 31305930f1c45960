/*
 * Carries an HTTP status code, body and headers, and derives a location value from the
 * geo-location header.
 */
package app.http

import com.usercentrics.sdk.v2.location.data.UsercentricsLocation

data class HttpResponse(
    val statusCode: Int,
    val body: String,
    val headers: Map<String, String>
) {

    companion object {
        // Matches the max-age directive of a Cache-Control header.
        private val maxAgeRegex = Regex("max-age=(\\d+)")
    }


    /**
     * Splits the header on commas into a country and an optional region. For example, "DE,BY"
     * gives DE and BY, and "DE" gives DE with an empty region. A missing header becomes one empty
     * string, which gives an empty country code.
     */
    fun parseGeoLocation(): UsercentricsLocation {
        val locationParams = headers["x-client-geo-location"]
            .orEmpty()
            .split(",")

        return when {
            locationParams.isEmpty() -> UsercentricsLocation()
            else -> {
                val countryCode = locationParams[0]
                val regionCode = if (locationParams.size > 1) {
                    locationParams[1]
                } else {
                    ""
                }
                UsercentricsLocation(countryCode, regionCode)
            }
        }
    }

    /**
     * Combines headers, body and status in that order with factor 31, over the same three fields
     * that the data-class equals compares.
     */
    override fun hashCode(): Int {
        return (headers.hashCode() * 31 + body.hashCode()) * 31 + statusCode.hashCode()
    }

    override fun toString(): String {
        return "HttpResponse(headers=$headers, body=$body, statusCode=$statusCode)"
    }
}
