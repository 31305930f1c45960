/*
 * Shared single instance of the base sink, starting with an empty deque and a count of zero.
 */
package app.buffer;

public final class DefaultSink extends BaseBufferedSink {
    public static final DefaultSink INSTANCE = new DefaultSink();
}
