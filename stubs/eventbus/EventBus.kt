// Plain stand-in for the Firebase components event bus as Firebase Messaging's auto-init reaches it (not public in that form); called members only.
package eventbus

import java.util.concurrent.Executor

/** Delivers events to its subscribers on their executors; the stand-in publishes no events. */
class EventBus {
    @JvmField
    val defaultExecutor: Executor = Executor { it.run() }

    private val subscribers = ArrayList<Pair<Executor, Any>>()

    fun subscribe(executor: Executor, handler: Any) {
        subscribers.add(executor to handler)
    }
}
