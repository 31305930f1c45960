package events

/** Tells the listeners added to it of the events it sees. */
interface EventSource {
    fun addListener(listener: Any)
}
