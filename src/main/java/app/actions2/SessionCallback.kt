package app.actions2

import com.welsavel.ignite.cl.aidl.client.models.Session
import com.welsavel.ignite.cl.aidl.client.models.error.Error

/**
 * Receives the answer to an authorisation: a session is kept on [session] before [onConnected]
 * runs; an error goes to [onFailure].
 */
class SessionCallback(
    val session: IgniteSession,
    val onConnected: () -> Unit,
    val onFailure: (Error) -> Unit
) {
    fun onSession(value: Session) {
        session.binding = value
        onConnected()
    }

    fun onError(error: Error) {
        onFailure(error)
    }
}
