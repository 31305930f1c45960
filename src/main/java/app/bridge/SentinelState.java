/*
 * Two distinct LoadResult markers, EMPTY and FAILED, told apart only by identity.
 */
package app.bridge;

public final class SentinelState extends LoadResult {
    public static final SentinelState EMPTY = new SentinelState();
    public static final SentinelState FAILED = new SentinelState();
}
