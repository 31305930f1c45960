package app.base;

import app.channel.result.ResultSink;

/**
 * Base of the database plugin's method-call requests (a method, its arguments, an optional
 * transaction id and where the result goes), and the double comparison the ad orderings use.
 */
public abstract class DoubleHashCombiner {
    public final int kind;

    protected DoubleHashCombiner(int kind) {
        this.kind = kind;
    }

    public abstract String getMethod();

    public abstract Object getArgument(String key);

    public abstract boolean hasTransactionId();

    public abstract ResultSink getResultSink();

    /** True when the call's response is left out of a batch's results; a plain method call keeps it. */
    public boolean isResponseEnabled() {
        return false;
    }

    /** Orders two doubles as Double.compare does. */
    public static int compareDoubles(double first, double second) {
        return Double.compare(first, second);
    }
}
