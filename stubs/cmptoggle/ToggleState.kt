// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package cmptoggle

/** A layer toggle's state, watched by the layer that shows it. */
interface ToggleState {
    fun getCurrentState(): Boolean?

    fun observe(observer: (Boolean) -> Unit)
}

/** A toggle state starting at [initialValue]; each change is handed to every observer. */
class ToggleStateHolder(initialValue: Boolean?) : ToggleState {
    private var current: Boolean? = initialValue
    private val observers = mutableListOf<(Boolean) -> Unit>()

    override fun getCurrentState(): Boolean? = current

    override fun observe(observer: (Boolean) -> Unit) {
        observers.add(observer)
    }

    /** A change the user made: every observer hears it. */
    fun setCurrentState(value: Boolean) {
        current = value
        observers.toList().forEach { it(value) }
    }

    /** A change that follows from another toggle: no observer hears it. */
    fun follow(value: Boolean) {
        current = value
    }
}
