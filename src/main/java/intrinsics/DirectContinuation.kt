@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * The continuation AppUtils.startCoroutineUninterceptedOrReturn hands a block in an empty context:
 * a resume passes the block's result on to the completion.
 */
internal class DirectContinuation(completion: Continuation<Any?>) : SuspendLambda(1, completion) {
    override fun invokeSuspend(result: Result<Any?>): Any? = result.getOrThrow()
}
