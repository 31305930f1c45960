// Stand-in for the Moloco SDK's destroyable interface (not served), with the one member the app's code overrides.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

/** Something that holds resources until [destroy] frees them. */
interface r_2 {
    fun destroy()
}
