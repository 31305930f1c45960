// Plain stand-in for the Flutter engine, written from the app's callers. Not Flutter's code.
package io.flutter.plugin.common;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A named channel of method calls.
 *
 * <p>On the messenger a call travels as a {@link MethodCall} and its answer as an envelope:
 * success is a one-element List [result], an error is a three-element List [code, message,
 * details], and notImplemented is null (no answer), as when no handler is registered.
 */
public final class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Answers calls the Dart side makes on this channel; null removes the handler. */
    public void setMethodCallHandler(final MethodCallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
                Result result = replyAsResult(reply);
                try {
                    handler.onMethodCall((MethodCall) message, result);
                } catch (RuntimeException e) {
                    // An exception in the handler is answered as an error, not thrown at Dart.
                    StringWriter trace = new StringWriter();
                    e.printStackTrace(new PrintWriter(trace));
                    result.error("error", e.getMessage(), trace.toString());
                }
            }
        });
    }

    /** Calls a method on the Dart side without waiting for its answer. */
    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /** Calls a method on the Dart side; callback, if given, receives the Dart side's answer. */
    public void invokeMethod(String method, Object arguments, final Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null
                : new BinaryMessenger.BinaryReply() {
                    @Override
                    public void reply(Object envelope) {
                        deliver(envelope, callback);
                    }
                });
    }

    /** Wraps a messenger reply as a Result that answers once, as an envelope. */
    public static Result replyAsResult(final BinaryMessenger.BinaryReply reply) {
        return new Result() {
            private boolean done;

            private void answer(Object envelope) {
                if (done) {
                    throw new IllegalStateException("Reply already submitted");
                }
                done = true;
                if (reply != null) {
                    reply.reply(envelope);
                }
            }

            @Override
            public void success(Object result) {
                answer(Collections.singletonList(result));
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer(Arrays.asList(errorCode, errorMessage, errorDetails));
            }

            @Override
            public void notImplemented() {
                answer(null);
            }
        };
    }

    /** Hands an envelope (see the class comment) to a Result. */
    public static void deliver(Object envelope, Result result) {
        if (envelope == null) {
            result.notImplemented();
            return;
        }
        List<?> list = (List<?>) envelope;
        if (list.size() == 1) {
            result.success(list.get(0));
        } else {
            result.error((String) list.get(0), (String) list.get(1), list.get(2));
        }
    }

    /** The app's answer to calls on a channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The outcome of one method call; exactly one of these is called, once. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
