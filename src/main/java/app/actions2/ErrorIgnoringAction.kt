/*
 * Error callback that discards every error, shared through one instance.
 */
package app.actions2

import com.welsavel.ignite.cl.aidl.client.models.error.Error

class ErrorIgnoringAction: (Error) -> Unit {
    companion object {
        val instance = ErrorIgnoringAction()
    }
    override fun invoke(error: Error) {
    }
}
