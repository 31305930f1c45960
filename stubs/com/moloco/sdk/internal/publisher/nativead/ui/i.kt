// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.internal.publisher.nativead.ui

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageButton

/** An ad's controls: the privacy button [d] opening links through [c], and the close action [e]. */
class i(@JvmField val c: Any?, context: Context) : FrameLayout(context) {
    @JvmField val d: Any? = ImageButton(context)
    @JvmField var e: Any? = null
}
