package app.coroutine

import app.concurrency.CrashesData
import app.concurrency.DestroyRunnable
import app.context2.CoroutineContext
import app.context2.Interceptor
import app.context2.InterceptorKey
import app.threadlocal.AdUnitDayDataCompanion
import app.threadlocal.ContinuationMarkers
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
            val interceptor = context[InterceptorKey.instance] as Interceptor?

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
            val interceptor = context[InterceptorKey.instance]!!
            val dedicatedInterceptor = interceptor as Interceptor
            val interceptedContinuation = intercepted as AdUnitDayDataCompanion

            var contendedValue =
                AdUnitDayDataCompanion.updater[interceptedContinuation]

            // Busy-waits without yielding until the wrapper's field no longer holds the claimed
            // marker.
            while (contendedValue === ContinuationMarkers.claimed) {
                contendedValue =
                    AdUnitDayDataCompanion.updater[interceptedContinuation]
            }

            val invalidatorHandle =
                AdUnitDayDataCompanion.updater[interceptedContinuation] as? CrashesData

            if (invalidatorHandle is CrashesData) {
                invalidatorHandle.release()
            }
        }

        // A later intercepted() returns this marker instead of building a new wrapper, provided
        // the marker is non-null.
        this.intercepted = ResultCallback.instance
    }

    /** cached reference to [Continuation.intercepted].  */
    @field:Transient
    private var intercepted: Continuation<Any?>? = null

    /** cached [coroutine context][Continuation.context].  */
    private val _context: CoroutineContext?
}
