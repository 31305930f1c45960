/*
 * Immutable holder for one session id, compared by value.
 */
package app.dependency

internal data class SessionDetails(val sessionId: String)
