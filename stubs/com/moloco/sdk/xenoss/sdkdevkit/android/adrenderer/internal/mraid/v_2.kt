// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** An MRAID renderer working in its scope [c]. */
class v_2 {
    @JvmField val c: CoroutineScope = MainScope()
}
