package errors

/** A failure to reach a service, carrying the network cause. */
class ConnectionException(message: String, cause: Throwable?) : Exception(message, cause)
