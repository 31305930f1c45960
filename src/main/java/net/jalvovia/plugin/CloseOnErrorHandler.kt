package net.jalvovia.plugin

import kotlinx.coroutines.cancel
import net.jalvovia.response.ClientResponse
import net.jalvovia.utils.ClientUtils

/**
 * A null Throwable means normal completion and does nothing. Kind 0 acts on the engine scope, and
 * kind 1 publishes the cancelled event.
 */
class CloseOnErrorHandler private constructor(private val kind: Int, private val owner: NetworkClient) : (Throwable?) -> Unit {
    constructor(owner: NetworkClient) : this(kind = 0, owner = owner)
    constructor(owner: NetworkClient, response: ClientResponse) : this(kind = 1, owner = owner)
    override fun invoke(it: Throwable?) = when (kind) {
        0 -> { val cause = it; if (cause != null) owner.engineScope.cancel(null) }
        else -> { val cause = it; if (cause != null) owner.eventMonitor.publish(ClientUtils.cancelledEvent) }
    }
}
