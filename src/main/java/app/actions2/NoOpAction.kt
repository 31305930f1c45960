/*
 * Callback that does nothing, shared through a single instance.
 */
package app.actions2

class NoOpAction : () -> Unit {
    companion object {
        val instance = NoOpAction()
    }
    override fun invoke() {
    }
}
