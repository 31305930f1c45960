/*
 * Holds a nullable session id and overrides its printed string form.
 */
package app.session

internal data class SessionData(
    val sessionId: String?,
) {
    override fun toString(): String = "FirebaseSessionsData(sessionId=$sessionId)"
}
