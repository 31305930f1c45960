package app.actions

import secondlayer.ParentViewModel

/**
 * A call bound to its receiver, run with the result it is handed. Kind 0: the second layer's
 * language changed, so its owner shows the layer again in the new language.
 */
class BoundAction(private val receiver: Any?, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> (receiver as ParentViewModel).onLanguageChanged()
        }
    }
}

/** Callbacks that capture nothing, shared by every caller. */
object StaticCallbacks {
    /** A failed language change: the layer stays in its current language. */
    @JvmField
    val languageChangeCallback: (Any?) -> Unit = {}
}
