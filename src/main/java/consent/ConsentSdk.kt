package consent

import listeners.ConsentEventListener

/** The consent platform's entry: listeners subscribe here and hear every event it emits. */
class ConsentSdk {
    private val listeners = mutableListOf<ConsentEventListener>()

    fun subscribe(listener: ConsentEventListener) {
        synchronized(listeners) { listeners.add(listener) }
    }

    fun emit(event: ConsentEvent) {
        val current = synchronized(listeners) { listeners.toList() }
        current.forEach { it.onEvent(event) }
    }
}
