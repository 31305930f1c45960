package app.actions

import app.errors.LogEvent
import kotlin.jvm.internal.Lambda

/**
 * A Lambda function that takes a LogEvent and returns nothing.
 */
class UnitLambda(arity: Int) : Lambda<Unit>(arity), Function1<LogEvent, Unit> {
    /**
     * Invoke method for the UnitLambda.
     * This method does not perform any actions with the provided LogEvent.
     *
     * @param p1 The LogEvent to be processed.
     */
    override fun invoke(p1: LogEvent) {
    }

    /**
     * Shared arity-1 instance that accepts any LogEvent and does nothing.
     */
    companion object {
        @JvmField
        val instance: UnitLambda = UnitLambda(1)
    }
}
