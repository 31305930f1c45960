package ignite.task.request

import android.os.Bundle
import app.actions2.IgniteSession
import app.handler.EventHandler
import chain.TaskChain as CommandCompleteListener
import ignite.service.IgniteServiceApi
import json.JsonUtils

/**
 * Base for handlers that pass the request described by [params] to the service and report the outcome to a listener.
 */
internal abstract class TaskHandler(
    val params: JsonUtils,
    open var service: IgniteServiceApi? = null,
    open var logger: EventHandler? = null,
    open var session: IgniteSession? = null
) {
    /**
     * Sends the request and reports its outcome to [listener].
     */
    abstract fun dispatch(listener: CommandCompleteListener)

    /**
     * Stores the token of the current session in [metadata], or null when there is no session.
     */
    fun addClientToken(metadata: Bundle) {
        // Any clientToken already in the bundle is overwritten. If there is no session or no
        // aidlSession, the key is still written, with a null value.
        metadata.putString("clientToken", session?.binding?.token)
    }
}
