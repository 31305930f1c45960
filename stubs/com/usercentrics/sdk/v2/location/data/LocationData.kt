// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.v2.location.data

import kotlinx.serialization.Serializable

/** The stored location (a). */
@Serializable
class LocationData(val a: UsercentricsLocation)
