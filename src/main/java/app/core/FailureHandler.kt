package app.core

import app.errors.ErrorResult
import app.errors.SdkError

/** A dispatched task failed: the error callback hears it as an SdkError. */
class FailureHandler(private val sdk: SdkImpl, private val callback: ErrorCallback, private val kind: Int) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        callback.invoke(ErrorResult(SdkError(error.message ?: "The task failed", error, 0)))
    }
}
