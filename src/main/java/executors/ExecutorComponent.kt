package executors

import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor
import l3.ComponentFactory
import l3.Qualified
import x3.c_2

class ExecutorComponent(private val kind: Int): ComponentFactory<Any> {

    /**
     * One shared instance per kind. create maps 0 to k3.a_2, 1 to k3.c_2, 2 to k3.b, and any other
     * kind to k3.d_2.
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
        0 -> (c.get(Qualified.qualified(k3.a_2::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
        1 -> (c.get(Qualified.qualified(k3.c_2::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
        2 -> (c.get(Qualified.qualified(k3.b::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
        else -> (c.get(Qualified.qualified(k3.d_2::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
    }
}
