// Stand-in for the Moloco SDK's ILRD (impression-level revenue data) provider (renamed d_2, not
// served), written from the app's callers: kind 0 listens to AppLovin MAX, kind 1 to IronSource
// LevelPlay. The stand-in hears no revenue events.
package com.moloco.sdk.internal.ilrd.provider

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class d_2(
    @JvmField val context: Context,
    @JvmField val scope: CoroutineScope,
    @JvmField val kind: Int,
)
