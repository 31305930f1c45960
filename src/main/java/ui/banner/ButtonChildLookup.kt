/*
 * Finds a UCButton's child views on demand: kind 0 returns its icon image view, and any other kind
 * returns its title text view, or null if that id is absent.
 */
package ui.banner

import com.usercentrics.sdk.ui.R
import com.usercentrics.sdk.ui.components.UCButton
import com.usercentrics.sdk.ui.components.UCImageView
import com.usercentrics.sdk.ui.components.UCTextView

internal class ButtonChildLookup(
    private val button: UCButton, private val kind: Int
) : () -> Any? {
    override operator fun invoke(): Any? {
        return when (kind) {
            0 -> button.findViewById<UCImageView>(R.id.button_icon)
            else -> button.findViewById<UCTextView>(R.id.uc_tv_button_title)
        }
    }
}
