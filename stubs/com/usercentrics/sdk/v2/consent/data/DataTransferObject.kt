// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.v2.consent.data

import kotlinx.serialization.Serializable

/** The payload of one consent save; e is its timestamp in milliseconds, the buffer's key. */
@Serializable
data class DataTransferObject(val e: Long)
