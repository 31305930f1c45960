// Stand-in for the Moloco SDK's MRAID state of an ad view (not served by a registry), written from the
// collectors the app's SDK copy carries: the value they hand to the bridge, the view's position.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid

import android.graphics.Rect

open class MraidState(@JvmField val value: Rect)
