// Stand-in for the Moloco SDK's ILRD session-refresh task (not served): it refreshes nothing.
package com.moloco.sdk.internal.ilrd

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

fun g_2(service: i, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit = {}
