// Plain stand-in for the Moloco SDK's renderer flow collector (not served by a registry), written from the collect calls of the SDK copies the app carries.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer

import kotlinx.coroutines.flow.FlowCollector

/** Kind 0 hears the renderer's ready state, kind 1 its bridge's events; the last value heard is kept. */
class BidmachineInitCallback(val renderer: AdWebViewClient, val kind: Int) : FlowCollector<Any?> {
    var last: Any? = null

    override suspend fun emit(value: Any?) {
        last = value
    }
}
