// Plain stand-in for Material Components' clear-text end icon delegate, which the library keeps non-public; called members only.
package textinput

import android.widget.EditText

/** The clear-text end icon of a text field. */
class ClearTextIconDelegate {
    @JvmField
    var iconShown = false

    /** Shows or hides the icon; the stand-in switches it at once instead of animating. */
    fun animateIcon(show: Boolean) {
        iconShown = show
    }

    /** The text field the icon clears; null until the icon is attached to one. */
    @JvmField
    var editText: EditText? = null

    /** The icon shows while the field has text and focus. */
    fun refreshIconState() {
        val field = editText
        animateIcon(field != null && field.text.isNotEmpty() && field.hasFocus())
    }
}
