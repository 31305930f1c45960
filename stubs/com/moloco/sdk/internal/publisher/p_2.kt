// Stand-in for the Moloco SDK's non-public publisher callback step (renamed p_2), under the app's renamed name: it
// reports the shown bid [x] to the full-screen ad's listener; the stand-in runs in the publisher's scope and does nothing.
package com.moloco.sdk.internal.publisher

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class p_2(
    @JvmField val publisher: u_2?,
    @JvmField val listener: o0_2?,
    @JvmField val x: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    }
}
