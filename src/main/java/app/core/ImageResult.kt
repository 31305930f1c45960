package app.core

/** The outcome of a fetch or parse: a SuccessResult with its value, or a FailureResult. */
abstract class ImageResult
