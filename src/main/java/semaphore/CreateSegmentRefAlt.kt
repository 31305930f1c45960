/*
 * Works like CreateSegmentRef but is typed as a Function2 whose result is a nullable
 * SemaphoreSegment. Its invoke still always builds a new non-null segment, and the shared instance
 * carries the same arity and signature.
 */
package semaphore

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to `createSegment`, which creates the segment following [prev].
 */
class CreateSegmentRefAlt(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), Function2<Long, SemaphoreSegment?, SemaphoreSegment?> {
    override fun invoke(id: Long, prev: SemaphoreSegment?) = SemaphoreSegment(id, prev, 0)
    companion object {
        @JvmField
        val instance = CreateSegmentRefAlt(
            2,
            Semaphores::class.java,
            "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
            1
        )
    }
}
