package app.historical;

import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * Serializable record with a single counter; equality and hashCode depend on requestCount alone.
 */
@Serializable
public final class AdInfo2 {
    @NotNull
    public static final AdInfoCompanion Companion = new AdInfoCompanion();
    public int requestCount;

    public AdInfo2() {
        // A new instance starts with one request counted.
        this.requestCount = 1;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof AdInfo2) && this.requestCount == ((AdInfo2) other).requestCount;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.requestCount);
    }

    @Override
    public final String toString() {
        return "AdInfo(requestCount=" + this.requestCount + ")";
    }

    public AdInfo2(int seen1) {
    }
}
