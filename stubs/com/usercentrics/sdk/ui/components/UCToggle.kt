// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.ui.components

import android.content.Context
import android.util.AttributeSet
import android.widget.Switch

/** A consent switch of the layers: b sets it, a tells a listener of changes, m styles it. */
open class UCToggle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Switch(context, attrs, defStyleAttr) {
    fun b(checked: Boolean) {
        isChecked = checked
    }

    fun a(listener: (Boolean) -> Unit) {
        setOnCheckedChangeListener { _, checked -> listener(checked) }
    }

    fun m(theme: Any?) {}
}
