// Stand-in for the Moloco SDK's MRAID position of an ad view (not served): its rect converter and its bounds.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid

import android.graphics.Rect

/** The position is the MRAID state its collectors pass on, as [MraidState]. */
class G_2(val converter: Any?, val position: Rect = Rect()) : MraidState(position)
