/*
 * A message-only CancellationException whose fillInStackTrace sets an empty stack instead of
 * capturing one, which keeps construction cheap.
 */
package app.flow2;

import java.util.concurrent.CancellationException;

public final class FlowCancellationException extends CancellationException {
    public FlowCancellationException(String message) {
        super(message);
    }

    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
