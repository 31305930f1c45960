// Stand-in for the Moloco SDK's impression-level revenue (ILRD) service (not served), written from the app's calls: it starts nothing and holds no session.
package com.moloco.sdk.internal.ilrd

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class i {
    /** The scope the service's tasks run in. */
    @JvmField
    val e: CoroutineScope = CoroutineScope(Dispatchers.Default)

    /** Where the service's tasks are queued. */
    @JvmField
    val n: TaskQueue = TaskQueue()

    /** The running session; null while none has started. */
    @JvmField
    var r: Session? = null

    /** Makes sure the service is set up. */
    fun c() {}

    class TaskQueue {
        /** Runs [task] in [scope]. */
        fun a(scope: CoroutineScope, task: suspend CoroutineScope.() -> Unit) {
            scope.launch(block = task)
        }
    }

    /** A session: its id (b), its revenue statistics (c) and how long it has run in ms (d). */
    class Session {
        @JvmField
        val b: Lazy<String> = lazyOf("")

        fun c(): Stats = Stats()

        fun d(): Long = 0L
    }

    /** A session's revenue statistics. */
    class Stats(
        @JvmField val a: Double = 0.0,
        @JvmField val b: Double = 0.0,
        @JvmField val c: Double = 0.0,
        @JvmField val d: Double = 0.0,
        @JvmField val e: Double = 0.0,
        @JvmField val f: Double = 0.0,
    )
}
