package app.core

/** Tells the caller's [callback] that the request succeeded. */
class SdkCallback(private val kind: Int, private val owner: Any?, private val callback: (Any?) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(Unit)
    }
}
