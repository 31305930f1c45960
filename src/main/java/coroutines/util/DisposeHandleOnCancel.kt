/*
 * Disposes handle on every invocation, whatever the cause or mode value.
 */
package coroutines.util

import kotlinx.coroutines.DisposableHandle

class DisposeHandleOnCancel(val handle: DisposableHandle, val mode: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        when (mode) {
            0 -> handle.dispose()
            else -> handle.dispose()
        }
    }
}
