/*
 * Serializable pairing of a TrackingEvent with an Int trackId.
 */
package app.serial2

import kotlinx.serialization.Serializable

@Serializable
data class TrackingMetadata(
    val trackingEvent: TrackingEvent,
    val trackId: Int,
)
