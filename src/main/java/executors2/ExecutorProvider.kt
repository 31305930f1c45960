/*
 * Supplies Firebase component factories that fetch one of the container's qualified Executor
 * instances and return it wrapped as a coroutine dispatcher. An integer index chooses the
 * qualifier, and the four shared companion instances cover each choice.
 */
package executors2

import kotlinx.coroutines.asCoroutineDispatcher
import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import java.util.concurrent.Executor

class ExecutorProvider(@JvmField val index: Int) : ComponentFactory<Any?> {

    companion object {
        @JvmField
        val background = ExecutorProvider(0)

        @JvmField
        val lightweight = ExecutorProvider(1)

        @JvmField
        val io = ExecutorProvider(2)

        @JvmField
        val ui = ExecutorProvider(3)
    }

    override fun create(resolver: ComponentContainer): Any? {
        // The index picks the qualifier: 0 is background, 1 lightweight and 2 blocking. Every
        // other value, including 3 or a negative number, falls through to the UI-thread executor.
        val exec = when (index) {
            0 -> resolver.get(Qualified.qualified(Background::class.java, Executor::class.java))
            1 -> resolver.get(Qualified.qualified(Lightweight::class.java, Executor::class.java))
            2 -> resolver.get(Qualified.qualified(Blocking::class.java, Executor::class.java))
            else -> resolver.get(Qualified.qualified(UiThread::class.java, Executor::class.java))
        }
        // Each create call wraps the resolved executor in a new dispatcher object.
        return (exec as Executor).asCoroutineDispatcher()
    }
}
