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

    /** Set once the interstitial on show is displayed; shownAt and hiddenAt in seconds. */
    public boolean viewed;

    public long shownAt;

    public long hiddenAt;
}
