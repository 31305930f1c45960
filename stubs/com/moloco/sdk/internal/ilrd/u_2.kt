// Stand-in for the Moloco SDK's ILRD scheduler loop (not served), written from the app's calls: every interval ms it runs the refresh, until cancelled.
package com.moloco.sdk.internal.ilrd

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

fun u_2(
    scheduler: Any,
    interval: Long,
    onRefresh: (Any?) -> Any?,
    continuation: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = {
    while (isActive) {
        delay(interval)
        onRefresh(null)
    }
}
