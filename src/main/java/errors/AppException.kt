package errors

/** A failure of the app's own code, with its cause and a numeric code (the ETag cache reader raises it). */
class AppException(message: String, cause: Throwable?, val code: Int) : Exception(message, cause)
