package app.exec

/** The scope a dispatched task runs in: it runs the task's callback there and answers its result. */
fun interface ExecScope {
    fun runCallback(callback: (Any?) -> Any?): Any?
}
