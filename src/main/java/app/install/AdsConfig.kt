package app.install

import app.di.defaults.ParameterizedValue
import app.handler.EventHandler
import ignite.service.IgniteServiceApi

/**
 * Base of the client's endpoints: the service they send to and the logger they report to.
 */
abstract class AdsConfig(service: IgniteServiceApi?, handler: EventHandler?) : ParameterizedValue(service, handler) {
    val service: IgniteServiceApi?
        get() = content as IgniteServiceApi?

    val logger: EventHandler?
        get() = parameters as EventHandler?

    val eventHandler: EventHandler?
        get() = logger

    override fun close() {}

    override fun flush() {}

    override fun reset() {}
}
