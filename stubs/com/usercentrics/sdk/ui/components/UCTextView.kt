// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.ui.components

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.text.HtmlCompat

/**
 * A text view of the consent layers. t shows HTML text, whose links go to a listener; u and v
 * style body text (bold first), x a title, w a footer note.
 */
open class UCTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {
    /** Where clicks on links of the text go. */
    var onLinkClick: Function1<*, *>? = null

    fun t(html: String?, linkColor: Int?, onLinkClick: Function1<*, *>?) {
        text = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        this.onLinkClick = onLinkClick
    }

    fun x(theme: Any?) {
        setTypeface(typeface, Typeface.BOLD)
    }

    fun w(theme: Any?) {}

    companion object {
        @JvmStatic
        fun u(view: UCTextView, theme: Any?, bold: Boolean, centered: Boolean, dark: Boolean, mask: Int) {
            if (bold) view.setTypeface(view.typeface, Typeface.BOLD)
        }

        @JvmStatic
        fun v(view: UCTextView, theme: Any?, bold: Boolean, underline: Boolean, centered: Boolean, dark: Boolean, mask: Int) {
            if (bold) view.setTypeface(view.typeface, Typeface.BOLD)
        }
    }
}
