/*
 * A SocketTimeoutException that also exposes the given cause.
 */
package app.net.errors

import java.net.SocketTimeoutException

class SocketTimeoutFailure(msg: String, override val cause: Throwable?) : SocketTimeoutException(msg)
