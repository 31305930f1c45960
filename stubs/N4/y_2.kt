// Stand-in for the DraraTix offer SDK's close step of its required-information screen (not served): nothing to close.
package N4

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class y_2(@JvmField val controller: CoroutineScope, completion: Continuation<*>?) :
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? = Unit
}
