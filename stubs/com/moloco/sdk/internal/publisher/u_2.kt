// Stand-in for the Moloco SDK's full-screen ad (renamed u_2, not served), written from the app's calls: it keeps
// what it is created with; the stand-in loads and shows nothing by itself.
package com.moloco.sdk.internal.publisher

import adcontext.AdHostContext
import com.moloco.sdk.internal.services.v_2
import com.moloco.sdk.publisher.AdFormatType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class u_2(
    @JvmField val hostContext: AdHostContext?,
    @JvmField val contextProvider: ((Any?) -> Any?)?,
    @JvmField val adUnitId: String?,
    @JvmField val activityProvider: ((Any?) -> Any?)?,
    @JvmField val serializer: Any?,
    @JvmField val responseListener: Any?,
    @JvmField val adFormatType: AdFormatType,
    @JvmField val webViewChecker: v_2,
) {
    /** The ad's coroutine scope: its callbacks run here and end with it. */
    @JvmField
    val i: CoroutineScope = CoroutineScope(SupervisorJob())
}
