// Stand-in for the consent platform SDK's result wrapper (not served by a registry), under the app's renamed name.
package results

/** Wraps a layer's answer as a successful result before it goes back on the response channel. */
object Results {
    @JvmStatic
    fun of(value: Any?): Any = Result.success(value)
}
