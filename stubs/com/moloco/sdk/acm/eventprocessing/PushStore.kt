// Plain stand-in for the Moloco SDK's client-metrics event store (not served by a registry), under the
// name the app's SDK copy gives it: the scope its upload step is launched in ([dirty]).
package com.moloco.sdk.acm.eventprocessing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class PushStore {
    @JvmField
    val dirty: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
