package app.ui

/** Runs [callback] when the main dispatcher gets to it; [kind] tells which consent call posted it. */
class DispatchTask(val callback: () -> Any?, val kind: Int) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
