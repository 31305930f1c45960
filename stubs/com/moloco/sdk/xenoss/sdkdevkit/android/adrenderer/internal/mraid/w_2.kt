// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid

/** Why an MRAID ad closes. */
enum class w_2 {
    SkipOrClose
}
