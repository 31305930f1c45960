// Stand-in for a bundled SDK's non-public click host, under the app's renamed name (its SDK is not served); called members only.
package actions

/** A view's host; a click on the view runs its handler's action. */
open class ActionHost(@JvmField val handler: Handler) {
    fun interface Handler {
        fun perform()
    }
}
