package consent

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import dialog.Transition

/**
 * The consent layer's dialog. dismissDialogEffectively closes it at once; the animator, when set,
 * plays the exit first. previousStatusBarColor is the colour to restore after a themed dialog.
 */
class ConsentDialog(private val dialog: Dialog) {
    var binding: Binding? = null
    var animator: Animator? = null
    var settings: Settings? = null
    var previousStatusBarColor: Int? = null

    fun context(): Context = dialog.context

    fun dismissDialogEffectively() {
        dialog.dismiss()
    }

    class Binding(val container: ViewGroup)

    class Settings(val theme: Theme?)

    class Theme(val statusBarColor: Int?)

    class Animator(val animated: Boolean) {
        fun animate(transition: Transition, onEnd: () -> Unit) {
            onEnd()
        }
    }
}
