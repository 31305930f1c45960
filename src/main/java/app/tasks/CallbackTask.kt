package app.tasks

/**
 * Hands [value] to [callback] when the dispatcher runs it. The kind tells what the value is (1 an
 * error, 2 the TCF data, 8 a list); each is passed on as it is.
 */
class CallbackTask(
    val kind: Int,
    val callback: Function1<*, *>,
    val value: Any?
) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (callback as (Any?) -> Any?).invoke(value)
    }
}
