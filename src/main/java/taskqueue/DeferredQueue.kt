package taskqueue

import tasks.DeferredTask

/**
 * Tasks waiting to run in order. RunnableDispatcher kind 21 runs them from the head until the
 * queue is empty or a [blocker] is set.
 */
class DeferredQueue {
    @JvmField
    val pending: MutableList<DeferredTask> = ArrayList()

    @JvmField
    var blocker: Any? = null
}
