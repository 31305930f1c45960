package app.errors

/** The failure handed to an error callback. */
class ErrorResult(val error: SdkError)
