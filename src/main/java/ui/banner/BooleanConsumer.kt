/*
 * Holds three shared one-argument functions that each cast their argument to Boolean and return
 * Unit; a non-Boolean argument throws ClassCastException.
 */
package ui.banner

internal class BooleanConsumer(private val kind: Int) : (Any) -> Any {
    override operator fun invoke(p1: Any): Any {
        when (kind) {
            0 -> p1 as Boolean

            1 -> p1 as Boolean

            else -> p1 as Boolean
        }
        return Unit
    }

    internal companion object {
        val firstInstance = BooleanConsumer(0)
        val secondInstance = BooleanConsumer(1)
        val thirdInstance = BooleanConsumer(2)
    }
}
