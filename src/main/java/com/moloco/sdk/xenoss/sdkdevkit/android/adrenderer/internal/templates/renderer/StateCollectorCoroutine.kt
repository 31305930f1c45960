package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer

/** Collects the renderer's ready flow with its flow collector. */
suspend fun AdWebViewClient.StateCollectorCoroutine() {
    // Built with 0; the shared-flow collector uses 1 with this renderer.
    readyFlow.collect(
        BidmachineInitCallback(
            this,
            0
        )
    )
}
