/*
 * Holds the session id, timestamp and extra custom keys of an event.
 */
package analytics

internal data class EventMetadata(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<*, *>,
)
