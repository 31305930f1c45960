/*
 * Adapts a Flutter MethodCall and its MethodChannel.Result to the DoubleHashCombiner accessors:
 * method name, arguments and transactionId presence come from the call.
 */
package app.channel.result;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class MethodCallRequest extends app.base.DoubleHashCombiner {
    public final MethodChannelSink sink;
    public final MethodCall call;

    public MethodCallRequest(MethodCall methodCall, MethodChannel.Result result) {
        super(7);

        call = methodCall;
        // One sink is made per request, so each getResultSink call returns the same wrapper around
        // the Result.
        sink = new MethodChannelSink(result);
    }

    @Override public final boolean hasTransactionId() {
        return call.hasArgument("transactionId");
    }

    @Override public final Object getArgument(String key) {
        return call.argument(key);
    }
    @Override public final String getMethod() {
        return call.method;
    }
    @Override public final ResultSink getResultSink() {
        return sink;
    }

}
