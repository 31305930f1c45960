/*
 * A reusable function reference to createSegment on Semaphores. Callers take the shared instance,
 * whose arity 2 and JVM signature describe a (Long, SemaphoreSegment?) call that returns a new
 * SemaphoreSegment built with a trailing 0.
 */
package semaphore

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to `createSegment`, which creates the segment following [prev].
 */
class CreateSegmentRef(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), (Long, SemaphoreSegment?) -> SemaphoreSegment {
    override fun invoke(id: Long, prev: SemaphoreSegment?) = SemaphoreSegment(id, prev, 0)

    companion object {
        @JvmField
        val instance = CreateSegmentRef(
            2,
            Semaphores::class.java,
            "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
            1
        )
    }
}
