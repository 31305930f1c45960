// Stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import io.ktor.client.plugins.HttpRequestRetry

/** The retry delays of the SDK's two HTTP clients, as ktor's delayMillis blocks (retry number in, milliseconds out). */
class c_2 private constructor() {
    companion object {
        /** Stand-in: a fixed one-second delay. */
        @JvmField
        val h: HttpRequestRetry.DelayContext.(Int) -> Long = { 1000L }

        /** Stand-in: a fixed one-second delay. */
        @JvmField
        val i: HttpRequestRetry.DelayContext.(Int) -> Long = { 1000L }
    }
}
