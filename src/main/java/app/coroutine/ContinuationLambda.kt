/*
 * Base for coroutine lambdas built on ContinuationImpl that also exposes a FunctionBase arity. An
 * instance without a completion prints as a lambda; otherwise it prints as a continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class ContinuationLambda(override val arity: Int, completion: Continuation<Any?>?) :
    ContinuationImpl(completion),
    FunctionBase<Any?> {
    override fun toString(): String =
        if (this.completion == null) {
            Reflection.renderLambdaToString(this)
        } else {
            super.toString()
        }
}
