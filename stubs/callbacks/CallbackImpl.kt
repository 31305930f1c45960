// Plain stand-in for the Moloco SDK's renamed result callback of its full-screen ad (not served by a registry): publish hands the result to the listener.
package callbacks

class CallbackImpl(private val listener: (Boolean) -> Unit) {
    fun publish(value: Boolean) = listener(value)
}
