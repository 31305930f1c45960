package app.core

/** A result that holds its value; FailureResult is the other kind. */
internal class SuccessResult<T>(val value: T) : ImageResult()
