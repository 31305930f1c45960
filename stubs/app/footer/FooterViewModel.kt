// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package app.footer

/** The second layer's footer: its toggle and note texts, the toggle's state, its button rows and presses. */
interface FooterViewModel {
    val settings: FooterSettings
    val toggleState: FooterToggleState
    val buttonRows: Lazy<List<*>>
    val buttonPressHandler: ButtonPressHandler
}

class FooterSettings(val toggleLabel: Any?, val note: Any?)

class FooterToggleState(var isChecked: Boolean)

fun interface ButtonPressHandler {
    fun onButtonPressedWith(type: Any?)
}
