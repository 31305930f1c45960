package analytics

/** Receives an action by name with its arguments, as a resolver's target hands it on. */
fun interface EventDispatcher {
    fun dispatch(action: String?, arguments: List<*>?)
}
