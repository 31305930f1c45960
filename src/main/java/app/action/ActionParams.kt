/*
 * Carries one action request: the caller's package, the action type, extra metadata and an
 * optional response callback; toString prints all four.
 */
package app.action

import android.os.Bundle
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback

data class ActionParams(
    val packageName: String,
    val actionType: String,
    val metadata: Bundle,
    val callback: IResponseCallback?,
) {
    override fun toString(): String =
        "Params(packageName=$packageName, actionType=$actionType, metadata=$metadata, callback=$callback)"
}
