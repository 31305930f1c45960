// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.services.deviceStorage.models

import com.usercentrics.sdk.v2.consent.data.SaveConsentsData
import kotlinx.serialization.Serializable

/** A consent save waiting to be sent: its timestamp (a), the key entries are matched and sorted on, and the data (b). */
@Serializable
data class ConsentsBufferEntry(@JvmField val a: Long, @JvmField val b: SaveConsentsData)
