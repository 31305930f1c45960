// Stand-in for the Moloco SDK's non-public bid token parse step (renamed b), under the app's renamed name: it
// answers a result (com.moloco.sdk.internal.E_2); the stand-in has no token format to read, so every token
// answers a failure and the cache asks for a new one.
package com.moloco.sdk.internal.bidtoken

import com.moloco.sdk.internal.C_2
import com.moloco.sdk.internal.q
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class b(
    @JvmField val token: String?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = C_2(q("bid token not parsed", 0))
}
