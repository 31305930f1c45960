/*
 * A component factory that turns one of four qualified Executor components into a coroutine
 * dispatcher, chosen by the integer kind. The companion holds one shared factory per kind. create
 * looks up the executor under the Blocking, Lightweight, Background or UiThread qualifier and
 * wraps it with asCoroutineDispatcher.
 */
package executors

import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor
import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import com.google.firebase.components.ComponentContainer as c_2
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified

class ExecutorComponent(private val kind: Int): ComponentFactory<Any> {

    /**
     * Kinds 0 to 3 map to blocking, lightweight, background and UI, and create sends any other
     * kind value to the UiThread executor as well.
     */
    companion object {
        @JvmField
        val BLOCKING = ExecutorComponent(0)
        @JvmField
        val LIGHTWEIGHT = ExecutorComponent(1)
        @JvmField
        val BACKGROUND = ExecutorComponent(2)
        @JvmField
        val UI = ExecutorComponent(3)
    }

    // Wraps the executor registered under this kind's qualifier.
    override fun create(c: c_2): Any = when(kind) {
        0 -> (c.get(Qualified.qualified(Blocking::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
        1 -> (c.get(Qualified.qualified(Lightweight::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
        2 -> (c.get(Qualified.qualified(Background::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
        else -> (c.get(Qualified.qualified(UiThread::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
    }
}
