// Stand-in for the Moloco SDK's non-public publisher callback step (renamed q), under the app's renamed name: it
// reports the internal render error [x] to the full-screen ad's listener; the stand-in runs in the publisher's scope and does nothing.
package com.moloco.sdk.internal.publisher

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class q(
    @JvmField val publisher: u_2?,
    @JvmField val listener: o0_2?,
    @JvmField val x: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    }
}
