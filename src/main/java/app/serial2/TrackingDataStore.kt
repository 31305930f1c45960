/*
 * Serializable state holding pending TrackingMetadata, recent TrackingEvent entries, two sync
 * timestamps and two counters, each defaulting to empty or zero.
 */
package app.serial2

import kotlinx.serialization.Serializable

@Serializable
data class TrackingDataStore(
    val pendingTracking: MutableList<TrackingMetadata> = mutableListOf(),
    val lastSync: Long = 0L,
    val localLastSync: Long = 0L,
    val trackingIndex: Int = 0,
    val lastNTracking: MutableList<TrackingEvent> = mutableListOf(),
    val lastNTrackingCount: Int = 0,
)
