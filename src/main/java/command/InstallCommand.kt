package command

import app.handler.EventHandler
import chain.TaskChain
import ignite.service.IgniteServiceApi

/** An install: its own chain of steps, run as one step of the outer chain. */
class InstallCommand(val service: IgniteServiceApi?, val logger: EventHandler?) {
    val scheduler = TaskChain(0, 19)
}
