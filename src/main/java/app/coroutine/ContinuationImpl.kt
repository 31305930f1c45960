@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlinx.coroutines.CoroutineDispatcher as DestroyRunnable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor as Interceptor
import kotlin.coroutines.jvm.internal.BaseContinuationImpl as DayDataSerializer
import kotlin.coroutines.jvm.internal.CompletedContinuation
import kotlinx.coroutines.internal.DispatchedContinuation as AdUnitDayDataCompanion
import kotlin.coroutines.Continuation

internal abstract class ContinuationImpl : DayDataSerializer {
    constructor(completion: Continuation<Any?>?, context: CoroutineContext?) : super(completion) {
        this._context = context
    }

    /**
     * A null completion leaves the context null, so reading context then throws
     * NullPointerException.
     */
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    override val context: CoroutineContext
        get() = this._context!!

    /** Returns this continuation wrapped by the context's dispatcher, cached after the first call. */
    fun intercepted(): Continuation<Any?> {
        var continuation = this.intercepted
        // Built once and cached; later calls return the same object until releaseIntercepted
        // replaces it.
        if (continuation == null) {
            val context = this.context
            val interceptor = context[Interceptor] as Interceptor?

            if (interceptor != null) {
                val interceptedContinuation =
                    AdUnitDayDataCompanion(
                        interceptor as DestroyRunnable,
                        this,
                    )

                continuation = interceptedContinuation
            } else {
                // With no interceptor the continuation stands for itself, and releaseIntercepted
                // skips this case.
                continuation = this
            }

            this.intercepted = continuation
        }
        return continuation
    }

    // Waits while the wrapper is claimed, then releases its pending continuation, if any.
    override fun releaseIntercepted() {
        val intercepted = this.intercepted

        // Only a wrapper built by intercepted() is released; the uncached and self cases skip
        // straight to the marker.
        if (intercepted != null && intercepted !== this) {
            val context = this.context
            // A wrapper exists only if an interceptor was found in this same context, so the
            // lookup is expected to succeed.
            val interceptor = context[Interceptor]!!
            val dedicatedInterceptor = interceptor as Interceptor
            val interceptedContinuation = intercepted as AdUnitDayDataCompanion

            // Busy-waits without yielding until the wrapper's field no longer holds the claimed
            // marker, then releases the pending continuation.
            interceptedContinuation.release()
        }

        // A later intercepted() returns this marker instead of building a new wrapper, provided
        // the marker is non-null.
        this.intercepted = CompletedContinuation
    }

    /** cached reference to [Continuation.intercepted].  */
    @field:Transient
    private var intercepted: Continuation<Any?>? = null

    /** cached [coroutine context][Continuation.context].  */
    private val _context: CoroutineContext?
}
