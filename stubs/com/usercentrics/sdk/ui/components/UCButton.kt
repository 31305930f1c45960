// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.ui.components

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** A button of the consent layers: a container of an icon and a title view. */
open class UCButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /** The settings the button was made from. */
    var settings: Any? = null

    /** Takes its settings and what a click runs. */
    fun d(settings: Any?, onClick: () -> Any?) {
        this.settings = settings
        setOnClickListener { onClick() }
    }
}
