// Plain stand-in for the Chartboost SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.chartboost.sdk.ads;

/** An ad for one location; not cached until cache(). */
public abstract class Ad {
    private final String location;
    private boolean cached;

    protected Ad(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public boolean isCached() {
        return cached;
    }

    /** Caches at once, with no network. */
    public void cache() {
        cached = true;
    }

    public void clearCache() {
        cached = false;
    }
}
