package executors2

import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor

class ExecutorProvider(@JvmField val index: Int) : l3.d_2 {

    companion object {
        @JvmField
        val background = ExecutorProvider(0)

        @JvmField
        val blocking = ExecutorProvider(1)

        @JvmField
        val io = ExecutorProvider(2)

        @JvmField
        val ui = ExecutorProvider(3)
    }

    override fun e(resolver: x3.c_2): Any? {
        // Any index other than 0, 1 or 2, not only 3, resolves the k3.d_2 executor.
        val exec = when (index) {
            0 -> resolver.a(l3.q(k3.a_2::class.java, Executor::class.java))
            1 -> resolver.a(l3.q(k3.c_2::class.java, Executor::class.java))
            2 -> resolver.a(l3.q(k3.b::class.java, Executor::class.java))
            else -> resolver.a(l3.q(k3.d_2::class.java, Executor::class.java))
        }
        // A non-Executor result makes the cast throw.
        return (exec as Executor).asCoroutineDispatcher()
    }
}
