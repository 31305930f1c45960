/*
 * Adapts a typed callback to a plain one-argument function: kind picks the type the argument is
 * cast to before it reaches callback, so a null or mismatched argument throws at that cast.
 */
package app.http

import app.callbacks.DefaultCallbacks
import app.exec.ExecScope
import app.install.InstallConfig
import app.view.ViewData
import kotlin.jvm.internal.Lambda

class CallbackLambda(
    val kind: Int,
    val callback: (Any?) -> Any?
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Kind 1 gets the shared error callback; every other kind gets the default one.
     */
    constructor(kind: Int) : this(
        kind,
        if (kind == 1) DefaultCallbacks.errorCallback else DefaultCallbacks.defaultCallback
    )

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> callback(p1 as HttpResponse)
            1 -> callback(p1 as Throwable)
            2 -> callback(p1 as String)
            3 -> callback(p1 as Throwable)
            4 -> callback(p1 as InstallConfig)
            5 -> callback(p1 as Throwable)
            // Only kind 6 returns a value, the result of runCallback; every other kind returns
            // Unit.
            6 -> return (p1 as ExecScope).runCallback(callback)
            7 -> callback(p1 as List<*>)
            else -> callback(p1 as ViewData)
        }
        return Unit
    }
}
