// Stand-in for the Moloco SDK's non-public countdown state producer (renamed v0_2), under the app's renamed name:
// the channel flow's producer for the holder [owner]; the stand-in sends nothing, so the flow keeps its
// initial value.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.ProducerScope

class v0_2(
    @JvmField val owner: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (ProducerScope<Any?>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Any?>) {
    }
}
