// Plain stand-in for the Flutter engine, written from the app's callers. Not Flutter's code.
package io.flutter.plugin.common;

/**
 * The message bus between the app and the Dart side. In this stand-in messages are plain Java
 * objects (String, Map, List, numbers, MethodCall, reply envelopes), never encoded bytes.
 */
public interface BinaryMessenger {

    /** Sends a message from the app to the Dart side; reply may be null. */
    void send(String channel, Object message, BinaryReply reply);

    /** Registers (or, with null, removes) the app's handler for messages Dart sends on channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    /** Handles one message arriving from the Dart side. */
    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    /** Carries the answer to one message back to its sender. */
    interface BinaryReply {
        void reply(Object reply);
    }
}
