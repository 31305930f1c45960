package app.tasks

/**
 * Entries waiting for their constraint (pending) and entries whose work has started (ready), with
 * an index of the entries by their handle's key; schedule decides when an entry runs.
 */
abstract class TaskQueue {
    val ready = HashSet<TaskEntry>()
    val pending = HashSet<TaskEntry>()
    val index = HashMap<Any?, Any?>()

    abstract fun schedule(entry: TaskEntry)
}

/** One queued piece of work: completion runs once its handle is set. */
class TaskEntry(val completion: Runnable) {
    var handle: TaskHandle? = null
}

/** The running form of a queued piece of work, under its key, with the manager that gates it. */
class TaskHandle(val runnable: Runnable, val manager: TaskManager?, private val key: Any?) {
    fun key(): Any? = key
}

/** Holds the constraint that keeps a handle's key indexed while it is met. */
class TaskManager(val constraint: Any)

/** A constraint that asks another whether it is met. */
fun interface DelegatingConstraint {
    fun isMet(): Boolean
}
