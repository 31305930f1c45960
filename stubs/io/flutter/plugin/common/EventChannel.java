// Plain stand-in for the Flutter engine, written from the app's callers. Not Flutter's code.
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;

/**
 * A named stream of events from the app to the Dart side.
 *
 * <p>The Dart side starts and stops listening with the method calls "listen" and "cancel" on the
 * channel (answered as a MethodChannel answers). Each event is then sent on the same channel as
 * an envelope: [event] for an event, [code, message, details] for an error, and null for the end
 * of the stream.
 */
public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;
    /** The sink of the stream now listened to; sinks of earlier streams send nothing. */
    private volatile EventSink activeSink;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the app's source of events; null removes it. */
    public void setStreamHandler(final StreamHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
                MethodCall call = (MethodCall) message;
                MethodChannel.Result result = MethodChannel.replyAsResult(reply);
                try {
                    if ("listen".equals(call.method)) {
                        if (activeSink != null) {
                            // A second listen restarts the stream, as a cancel and a listen.
                            handler.onCancel(null);
                        }
                        activeSink = new Sink();
                        handler.onListen(call.arguments, activeSink);
                        result.success(null);
                    } else if ("cancel".equals(call.method)) {
                        if (activeSink == null) {
                            result.error("error", "No active stream to cancel", null);
                            return;
                        }
                        activeSink = null;
                        handler.onCancel(call.arguments);
                        result.success(null);
                    } else {
                        result.notImplemented();
                    }
                } catch (RuntimeException e) {
                    result.error("error", e.getMessage(), null);
                }
            }
        });
    }

    private final class Sink implements EventSink {
        private boolean ended;

        private boolean live() {
            return !ended && activeSink == this;
        }

        @Override
        public void success(Object event) {
            if (live()) {
                messenger.send(name, Collections.singletonList(event), null);
            }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            if (live()) {
                messenger.send(name, Arrays.asList(errorCode, errorMessage, errorDetails), null);
            }
        }

        @Override
        public void endOfStream() {
            if (live()) {
                ended = true;
                messenger.send(name, null, null);
            }
        }
    }

    /** The app's side of a stream: told when the Dart side starts and stops listening. */
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    /** Where the app puts events while the Dart side listens. */
    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
