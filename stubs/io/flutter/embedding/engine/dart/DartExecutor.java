// Plain stand-in for the Flutter engine, written from the app's callers. Not Flutter's code.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine's messenger: an in-process bus between the app's channels and a host program that
 * plays the Dart side. Messages are Java objects passed as they are, on the caller's thread.
 *
 * <p>Host side: {@link #setDartListener} receives everything the app sends (BasicMessageChannel
 * messages, MethodChannel.invokeMethod calls as MethodCall, EventChannel event envelopes);
 * {@link #callFromDart} calls a method on a channel the app registered; {@link #sendFromDart}
 * sends a raw message; {@link #listenFromDart} / {@link #cancelFromDart} drive an EventChannel.
 */
public class DartExecutor implements BinaryMessenger {
    private static final String TAG = "DartExecutor";

    /** The host's ear for what the app sends to Dart. */
    public interface DartListener {
        /**
         * One message from the app on channel. The return value is the Dart side's answer (for a
         * MethodCall, an envelope as MethodChannel describes: [result], [code, message, details]
         * or null for notImplemented); it goes back only when the app asked for an answer.
         */
        Object onMessage(String channel, Object message);
    }

    /** Given to every executor created after it is set, so a host can listen before the app starts. */
    private static volatile DartListener defaultDartListener;

    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private volatile DartListener dartListener = defaultDartListener;

    public DartExecutor() {
    }

    public static void setDefaultDartListener(DartListener listener) {
        defaultDartListener = listener;
    }

    public void setDartListener(DartListener listener) {
        dartListener = listener;
    }

    // ---- the app's side (BinaryMessenger) ----

    @Override
    public void send(String channel, Object message, BinaryReply reply) {
        DartListener listener = dartListener;
        if (listener == null) {
            Log.w(TAG, "No Dart side listening; dropped message on " + channel + ": " + message);
            return;
        }
        Object answer = listener.onMessage(channel, message);
        if (reply != null) {
            reply.reply(answer);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        synchronized (handlers) {
            if (handler == null) {
                handlers.remove(channel);
            } else {
                handlers.put(channel, handler);
            }
        }
    }

    // ---- the host's side (acting as Dart) ----

    /** Whether the app has a handler on channel. */
    public boolean hasHandler(String channel) {
        synchronized (handlers) {
            return handlers.containsKey(channel);
        }
    }

    /**
     * Sends a raw message to the app's handler on channel; reply receives the answer. With no
     * handler the reply gets null at once.
     */
    public void sendFromDart(String channel, Object message, BinaryReply reply) {
        BinaryMessageHandler handler;
        synchronized (handlers) {
            handler = handlers.get(channel);
        }
        if (handler == null) {
            Log.w(TAG, "No app handler on " + channel);
            if (reply != null) {
                reply.reply(null);
            }
            return;
        }
        handler.onMessage(message, reply == null ? new BinaryReply() {
            @Override
            public void reply(Object ignored) {
            }
        } : reply);
    }

    /**
     * Calls method on the app's MethodChannel named channel. result gets success, error or
     * notImplemented (also when the app has no handler on the channel), perhaps later and on
     * another thread if the app answers that way.
     */
    public void callFromDart(String channel, String method, Object arguments, final MethodChannel.Result result) {
        sendFromDart(channel, new MethodCall(method, arguments), new BinaryReply() {
            @Override
            public void reply(Object envelope) {
                MethodChannel.deliver(envelope, result);
            }
        });
    }

    /** Starts listening on the app's EventChannel named channel; events then reach the DartListener. */
    public void listenFromDart(String channel, Object arguments, MethodChannel.Result result) {
        callFromDart(channel, "listen", arguments, result);
    }

    /** Stops listening on the app's EventChannel named channel. */
    public void cancelFromDart(String channel, Object arguments, MethodChannel.Result result) {
        callFromDart(channel, "cancel", arguments, result);
    }
}
