// Plain stand-in for Material Components' password-toggle end icon delegate, which the library keeps non-public; called members only.
package textinput

import android.text.method.PasswordTransformationMethod
import android.widget.EditText

/** The eye icon of a password field: checked while the password is shown in plain text. */
class PasswordToggleDelegate {
    /** The password field; null until the icon is attached to one. */
    @JvmField
    var editText: EditText? = null

    @JvmField
    var iconChecked = false

    fun refreshIconState() {
        iconChecked = editText != null && editText!!.transformationMethod !is PasswordTransformationMethod
    }
}
