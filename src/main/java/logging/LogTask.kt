package logging

import android.util.Log
import app.handler.EventHandler

/**
 * One class serves many roles; kind picks the role. Kind 3 writes an ignite client log line for
 * the handler: level 3 (a caught exception) as an error, any other level as debug.
 */
class LogTask(
    private val level: Int,
    private val message: String,
    private val kind: Int,
    private val handler: EventHandler
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            3 -> if (level == 3) {
                Log.e("[Ignite Services SDK]", message)
            } else {
                Log.d("[Ignite Services SDK]", message)
            }
            else -> throw IllegalStateException("LogTask kind $kind for handler kind ${handler.kind}")
        }
        return Unit
    }
}
