// Plain stand-in for the Flutter engine, written from the app's callers. Not Flutter's code.
package io.flutter.plugin.common;

/**
 * A named channel of plain messages. The app sends with send(message); the message reaches the
 * Dart side as it is, through the messenger.
 */
public final class BasicMessageChannel<T> {
    private final BinaryMessenger messenger;
    private final String name;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
    }

    public void send(T message) {
        messenger.send(name, message, null);
    }
}
