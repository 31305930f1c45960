package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer

/** Collects the bridge's shared flow with the renderer's flow collector. */
suspend fun AdWebViewClient.SharedFlowCollectorCoroutine() {
    // Same collector type as for readyFlow, but built with 1 instead of 0.
    bridge.secondary.collect(
        BidmachineInitCallback(
            this,
            1
        )
    )
}
