package consent

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import app.consent8.ConsentDialogController
import dialog.Transition
import layout.LinkClickEvent

/**
 * The consent layer's dialog. dismissDialogEffectively closes it at once; the animator, when set,
 * plays the exit first. previousStatusBarColor is the colour to restore after a themed dialog. A
 * first-layer link click goes to onLinkClick, which opens the second layer.
 */
class ConsentDialog(private val dialog: Dialog) : ConsentDialogController {
    var onLinkClick: ((LinkClickEvent) -> Unit)? = null
    var binding: Binding? = null
    var animator: Animator? = null
    var settings: Settings? = null
    var previousStatusBarColor: Int? = null

    fun context(): Context = dialog.context

    fun dismissDialogEffectively() {
        dialog.dismiss()
    }

    override fun show(event: LinkClickEvent) {
        onLinkClick?.invoke(event)
    }

    override fun dismiss() = dismissDialogEffectively()

    class Binding(val container: ViewGroup)

    class Settings(val theme: Theme?)

    class Theme(val statusBarColor: Int?)

    class Animator(val animated: Boolean) {
        fun animate(transition: Transition, onEnd: () -> Unit) {
            onEnd()
        }
    }
}
