package app.errors

import kotlin.coroutines.cancellation.CancellationException

/** A request's coroutine was cancelled while the request ran. */
class CancelledRequestException : CancellationException("Request was cancelled")
