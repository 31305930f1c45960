package app.core

import app.errors.ErrorResult

/** Hands a failure's error to the caller's [callback]. */
class ErrorCallback(private val owner: Any?, private val callback: (Any?) -> Unit) : (ErrorResult) -> Unit {
    override fun invoke(result: ErrorResult) {
        callback(result.error)
    }
}
