/*
 * Pairs a completion listener with an optional response callback, without an enabled flag.
 */
package app.details

import chain.TaskChain as CommandCompleteListener
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback

class CallbackOnlyCommand(
    val completeListener: CommandCompleteListener,
    val responseCallback: IResponseCallback?
)
