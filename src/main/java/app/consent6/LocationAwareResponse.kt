/*
 * Pairs a possibly null payload with a location and a language-etag-changed flag.
 */
package app.consent6

import com.usercentrics.sdk.v2.location.data.UsercentricsLocation

data class LocationAwareResponse<T>(val data: T?, val location: UsercentricsLocation, val languageEtagChanged: Boolean)
