/*
 * Failed image result with code, message and optional cause, logged at debug level on creation.
 */
package app.core

import com.draratix.android.sdk.utility.DraraTixLog

internal class FailureResult(
    val code: Int,
    val message: String,
    val cause: Throwable?,
) : ImageResult() {
    init {
        DraraTixLog.d("Failure( code = $code, message = $message )")
    }
}
