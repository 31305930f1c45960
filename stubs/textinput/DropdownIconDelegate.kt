// Plain stand-in for Material Components' dropdown-menu end icon delegate, which the library keeps non-public; called members only.
package textinput

import android.widget.AutoCompleteTextView

/** The dropdown arrow of an exposed dropdown menu and the popup state it reflects. */
class DropdownIconDelegate(@JvmField val autoCompleteView: AutoCompleteTextView) {
    @JvmField
    var popupShowing = false

    @JvmField
    var iconChecked = false

    fun updateIconChecked(checked: Boolean) {
        iconChecked = checked
    }

    /** Opens the popup when closed and closes it when open; the icon follows. */
    fun togglePopup() {
        popupShowing = !popupShowing
        updateIconChecked(popupShowing)
    }
}
