// Plain stand-in for the Flutter engine, written from the app's callers. Not Flutter's code.
package io.flutter.plugin.common;

/**
 * Names the type a channel carries. The stand-in passes Java objects as they are, so a codec has
 * nothing to encode.
 */
public interface MessageCodec<T> {
}
