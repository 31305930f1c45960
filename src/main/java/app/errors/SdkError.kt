package app.errors

/** An error the consent SDK reports to the app; [code] tells its kind. */
class SdkError(message: String, cause: Throwable?, val code: Int) : Exception(message, cause)
