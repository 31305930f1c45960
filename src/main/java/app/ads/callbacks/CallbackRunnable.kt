/*
 * Wraps a NoArgFunction as a Runnable whose kind decides how run() handles it. Kinds 1 to 3 call
 * the task directly on the current thread. Kinds 0, 4, 5 and 6, and every other value, pass it to
 * a different helper instead.
 */
package app.ads.callbacks

import app.functions.NoArgFunction
import com.inmobi.media.e0_2
import com.ogury.ad.internal.ca
import com.vungle.ads.internal.util.ThreadUtil

class CallbackRunnable(val task: NoArgFunction, val kind: Int) : Runnable {

    override fun run() {
        when(kind) {
            0 -> {
                ca.a(task)
            }
            1 -> {
                task.invoke()
            }
            2 -> {
                task.invoke()
            }
            3 -> {
                task.invoke()
            }
            4 -> {
                ThreadUtil.b(task)
            }
            5 -> {
                ThreadUtil.a(task)
            }
            6 -> {
                e0_2.a(task)
            }
            else -> {
                e0_2.b(task)
            }
        }

    }
}
