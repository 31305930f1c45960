/*
 * Acts as a two-argument fold step in which kind selects one of two behaviors: building a
 * comma-separated description of elements, or adding one element to a coroutine context. Both
 * branches cast their arguments, so values of other types throw ClassCastException.
 */
package app.context2

import app.functions.TwoArgFunction
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Fold operation over context elements: kind 0 joins their text forms,
 * any other kind adds an element to a context.
 */
class ContextCombiner(val kind: Int) : TwoArgFunction {
    public override fun invoke(acc: Any?, element: Any?): Any {
        when (kind) {
            0 -> {
                val previous = acc as String
                val added = element as Element
                // Starting from an empty string, folding X and then Y gives "X" and then "X, Y".
                return if (previous.isEmpty()) added.toString() else "$previous, $added"
            }
            else -> {
                val context = acc as CoroutineContext
                val added = element as Element
                return context.minusKey(added.key).let { ctx ->
                    if (ctx === EmptyCoroutineContext) added else {
                        val interceptor = ctx[ContinuationInterceptor]
                        if (interceptor == null) CombinedContext(added, ctx) else {
                            val left = ctx.minusKey(ContinuationInterceptor)
                            if (left === EmptyCoroutineContext) CombinedContext(interceptor, added) else
                                CombinedContext(interceptor, CombinedContext(added, left))
                        }
                    }
                }
            }
        }
    }
}
