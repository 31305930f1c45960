/*
 * A ConnectException that also exposes the given cause.
 */
package app.net.errors

import java.net.ConnectException

class ConnectFailure(msg: String, override val cause: Throwable?) : ConnectException(msg)
