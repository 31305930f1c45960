@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

/**
 * The coroutine AppUtils.createCoroutineUnintercepted builds for a plain block in an empty context:
 * the first resume runs the block with its receiver, the second passes the block's result on.
 */
internal class ScopedContinuation(
    private val receiver: Any?,
    completion: Continuation<Any?>,
    private val block: (Any?, Continuation<Any?>) -> Any?,
) : RestrictedContinuationImpl(completion) {
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? = when (label) {
        0 -> {
            label = 1
            result.getOrThrow()
            block(receiver, this)
        }
        1 -> {
            label = 2
            result.getOrThrow()
        }
        else -> throw IllegalStateException("This coroutine had already completed")
    }
}
