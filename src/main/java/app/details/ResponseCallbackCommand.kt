/*
 * Holds a completion listener, an optional response callback and an enabled flag, all fixed at
 * construction.
 */
package app.details

import chain.TaskChain as CommandCompleteListener
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback

class ResponseCallbackCommand(
    val completeListener: CommandCompleteListener,
    val responseCallback: IResponseCallback?,
    val enabled : Boolean
)
