package app.dispatch4

/** Receives a deferred dispatch: the id, its target and the int value. */
fun interface DispatchTarget {
    fun dispatch(id: Int, target: Any?, value: Int)
}
