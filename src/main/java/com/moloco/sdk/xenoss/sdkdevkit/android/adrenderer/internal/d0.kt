package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import kotlinx.coroutines.flow.MutableStateFlow

/** A VAST ad's renderer state: [f] is raised once the ad is done with (completed, skipped or failed). */
class d0 {
    @JvmField
    val f = MutableStateFlow(false)
}
