/*
 * Lets JavaScript make HTTP requests: the JsEngine receives this object under a fixed name, and
 * scripts call request with their own id. Each request runs as a coroutine in the given scope on
 * the IO dispatcher. Its job is stored under that id so abortRequest can cancel it, and
 * sendRequest sets the id's entry back to null when it finishes.
 */
package app.state2

import kotlinx.coroutines.Job as CallbackHandle
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.sdk.util.AndroidEnvironment
import kotlinx.coroutines.CoroutineScope as CoroutineContextHolder
import com.draratix.android.sdk.annotation.RetainMethodSignature
import app.js.JsEngine
import java.util.Collections

class NativeNetworkController(val network: AndroidEnvironment,
                              val bridge: JsEngine,
                              val scope: CoroutineContextHolder)
{
    val ioDispatcher = Dispatchers.IO
    /**
     * Synchronized because request and abortRequest write it from the caller's thread while
     * sendRequest writes it from IO threads.
     */
    val requests: MutableMap<String, CallbackHandle?> = Collections.synchronizedMap(LinkedHashMap())

    init
    {
        bridge.addInterface("HYPRNativeNetworkController", this)
    }

    @RetainMethodSignature
    fun abortRequest(id: String)
    {
        requests[id]?.cancel(null)
        // The id stays in the map with a null job rather than being removed.
        requests[id] = null
    }

    @RetainMethodSignature
    fun request(id: String, url : String, body: String?, method: String, connectionConfiguration: String, callback: String)
    {
        // Reusing an id replaces the stored job without cancelling the earlier one.
        requests[id] = scope.launch(ioDispatcher)
        {
            sendRequest(id, url, method, this@NativeNetworkController, body, connectionConfiguration, callback)
        }
    }
}
