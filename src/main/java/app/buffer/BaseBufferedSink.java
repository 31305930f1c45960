package app.buffer;

import containers.SinkBuffer;

/**
 * Each instance owns its own SinkBuffer. count starts at zero.
 */
public abstract class BaseBufferedSink {
    public final SinkBuffer buffer = new SinkBuffer();
    public int count;
}
