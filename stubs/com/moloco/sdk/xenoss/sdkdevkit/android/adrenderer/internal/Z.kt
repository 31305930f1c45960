// Stand-in for the Moloco SDK's ad renderer countdown (renamed Z, not served), written from the app's calls: it
// emits the counter's value, then once a second the value one lower, down to 0.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class Z(
    private val counter: Ref.IntRef,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (FlowCollector<Int>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Int>) {
        collector.emit(counter.element)
        while (counter.element > 0) {
            delay(1000)
            counter.element--
            collector.emit(counter.element)
        }
    }
}
