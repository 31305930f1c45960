package app.callbacks

/**
 * An on/off switch: its state is set, read, and handed on to the listeners that follow it each
 * time it changes (ObservableBooleanProperty does the handing on).
 */
class AdsConfig(initialState: Boolean) {
    val listeners = mutableListOf<Listener>()

    @set:JvmName("putState") private var state: Boolean by ObservableBooleanProperty(initialState, this)

    fun getCurrentState(): Boolean = state

    fun setState(newState: Boolean) {
        state = newState
    }

    /** What follows a switch's state. */
    interface Listener {
        fun getCurrentState(): Boolean

        fun updateState(newState: Boolean)
    }
}
