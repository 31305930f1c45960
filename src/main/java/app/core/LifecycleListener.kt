package app.core

/** Hears the host's lifecycle events by name (for example "onResume"). */
interface LifecycleListener {
    fun onLifecycleEvent(event: String?)
}
