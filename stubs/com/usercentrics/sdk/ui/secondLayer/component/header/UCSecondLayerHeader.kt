// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.ui.secondLayer.component.header

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The header of the second layer (title, tabs, language). */
open class UCSecondLayerHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
