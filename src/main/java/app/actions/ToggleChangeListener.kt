package app.actions

/** A switch's changes, handed to the [kind] action of [target] (kind 1: the second layer footer's toggle). */
class ToggleChangeListener(private val target: Any?, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        DispatchLambda(target, kind).invoke(checked)
    }
}
