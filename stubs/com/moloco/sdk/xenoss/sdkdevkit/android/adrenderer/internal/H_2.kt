// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import android.content.Context
import com.moloco.sdk.internal.ortb.model.f

/** A full-screen video ad for one bid. */
class H_2(
    @JvmField val context: Context,
    @JvmField val eventService: Any?,
    @JvmField val player: Any?,
    @JvmField val bid: f,
    @JvmField val linkHandler: Any?,
    @JvmField val watermark: Any?,
)
