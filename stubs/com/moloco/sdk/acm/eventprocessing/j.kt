// Plain stand-in for the Moloco SDK's client-metrics upload step (not served by a registry), under the
// name the app's SDK copy gives it. No network: it sends nothing.
package com.moloco.sdk.acm.eventprocessing

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class j(
    @JvmField val store: PushStore,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}
