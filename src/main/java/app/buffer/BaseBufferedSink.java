/*
 * Abstract base that gives subclasses a shared ArrayDeque buffer and an int count.
 */
package app.buffer;

import kotlin.collections.ArrayDeque;

public abstract class BaseBufferedSink {
    public final ArrayDeque buffer = new ArrayDeque();
    public int count;
}
