package app.actions2

import android.content.Context
import app.connect.IgniteServiceConnection
import app.connect.IgniteServiceStub
import app.handler.EventHandler
import com.welsavel.ignite.cl.aidl.client.models.Session
import java.lang.ref.WeakReference

/**
 * One connection to the service: the bound service, the client's credentials and, once
 * authorised, the session whose token goes with every request.
 */
class IgniteSession(
    val logger: EventHandler?,
    val service: IgniteServiceStub?,
    val contextRef: WeakReference<Context?>,
    val serviceRef: WeakReference<IgniteServiceConnection?>,
    val apiKey: String?,
    val id: String
) {
    /** The session from the last authorisation; cleared on disconnect. */
    @Volatile
    var binding: Session? = null

    val isAuthenticated: Boolean
        get() = binding != null

    /** Authorised, and the service's binder is still alive. */
    fun isConnected(): Boolean = binding != null && service?.delegate?.asBinder()?.pingBinder() == true
}
