/*
 * A cancellation that carries a value out of an aborted flow. The value field is transient, so it
 * is not serialized. fillInStackTrace records an empty stack, so throwing this does not walk the
 * stack.
 */
package app.flow2;

import java.util.concurrent.CancellationException;

public final class FlowAbortException extends CancellationException {
    public final transient Object value;

    public FlowAbortException(Object value) {
        super("Flow was aborted, no more elements needed");
        this.value = value;
    }

    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
