// Plain stand-in for Material Components' clear-text end icon delegate, which the library keeps non-public; called members only.
package textinput

/** The clear-text end icon of a text field. */
class ClearTextIconDelegate {
    @JvmField
    var iconShown = false

    /** Shows or hides the icon; the stand-in switches it at once instead of animating. */
    fun animateIcon(show: Boolean) {
        iconShown = show
    }
}
