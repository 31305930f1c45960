@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.SuspendLambda

/** DirectContinuation for a completion that carries a context; the context is the completion's. */
internal class ContextContinuation(completion: Continuation<Any?>, @Suppress("UNUSED_PARAMETER") context: CoroutineContext) :
    SuspendLambda(1, completion) {
    override fun invokeSuspend(result: Result<Any?>): Any? = result.getOrThrow()
}
