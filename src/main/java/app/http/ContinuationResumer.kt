/*
 * Resumes a cancellable continuation from a callback: kind 0 fails it with the Throwable argument,
 * kind 1 succeeds with the HttpResponse, and any other kind succeeds with Unit.
 */
package app.http

import kotlinx.coroutines.CancellableContinuation
import kotlin.jvm.internal.Lambda

class ContinuationResumer(
    val continuation: CancellableContinuation<Any?>,
    val kind: Int
) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> continuation.resumeWith(Result.failure(p1 as Throwable))
            1 -> continuation.resumeWith(Result.success(p1 as HttpResponse))
            else -> continuation.resumeWith(Result.success(Unit))
        }
    }
}
