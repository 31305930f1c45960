package chain

import command.InstallCommand
import ignite.task.request.TaskHandler

/**
 * The steps of one request, run one after another: usually the request, a re-authorisation, then
 * the request again. Each step reports back through [onComplete]: status 2 runs the next step,
 * 1 (answered) and 3 (failed) end the chain. A step that cannot run reports nothing, which also
 * ends it.
 */
class TaskChain(val flags: Byte = 0, val kind: Int = 19) {
    val steps: ArrayList<Any?> = ArrayList()

    /** The listener a deferred command binds to the chain before starting it (DeferredHandler). */
    var delegate: Any? = null

    @Volatile
    var status: Int = 0
        private set

    private var next = 0

    fun start() {
        next = 0
        runNext()
    }

    fun onComplete(status: Int) {
        this.status = status
        if (status == 2) {
            runNext()
        }
    }

    private fun runNext() {
        if (next >= steps.size) return
        when (val step = steps[next++]) {
            is TaskHandler -> step.dispatch(this)
            is InstallCommand -> step.scheduler.start()
        }
    }
}
