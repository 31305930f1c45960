/*
 * A Boolean-to-Unit function whose invoke does nothing; the three shared instances differ only in
 * their field value, 0, 1 or 2.
 */
package app.callbacks

import kotlin.jvm.internal.Lambda

class BooleanUnitLambda(
    arity: Int,
    @JvmField val field: Int,
) : Lambda<Unit>(arity), Function1<Boolean, Unit> {
    companion object {
        @JvmField val noOpFirst = BooleanUnitLambda(1, 0)
        @JvmField val noOpSecond = BooleanUnitLambda(1, 1)
        @JvmField val noOpThird = BooleanUnitLambda(1, 2)
    }

    // Every kind ignores the value
    override fun invoke(p1: Boolean) {}
}
