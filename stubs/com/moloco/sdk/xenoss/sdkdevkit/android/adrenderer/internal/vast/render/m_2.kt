// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render

/** A video player's states; [a] is the one before the duration is known. */
enum class m_2 {
    a, b, c
}
