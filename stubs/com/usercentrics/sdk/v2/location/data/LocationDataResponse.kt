// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.v2.location.data

import kotlinx.serialization.Serializable

/** The location as it is stored under "location" and "injected_location": its data (a). */
@Serializable
class LocationDataResponse(val a: LocationData)
