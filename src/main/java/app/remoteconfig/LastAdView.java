package app.remoteconfig;

/**
 * SessionState.toJson never writes these fields, so they are not persisted through it.
 */
public final class LastAdView {
    public int adType;

    public String adName;

    public long viewTime;

    public int slot;

    public boolean completed;

    public int viewCount;
}
