/*
 * Serializable per-day request counter; an instance made with the no-argument constructor starts
 * at 1, and equality and hashing depend only on requestCount.
 */
package app.historical;

import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@Serializable
public final class DayRequestCount {
    @NotNull
    public static final AdInfoCompanion Companion = new AdInfoCompanion();
    public int requestCount;

    public DayRequestCount() {
        this.requestCount = 1;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof DayRequestCount) && this.requestCount == ((DayRequestCount) other).requestCount;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.requestCount);
    }

    @Override
    public final String toString() {
        // The text is labelled AdInfo rather than DayRequestCount, so logs show that name.
        return "AdInfo(requestCount=" + this.requestCount + ")";
    }

    /**
     * Assigns nothing, so requestCount keeps Java's default of 0 and seen1 is not read.
     */
    public DayRequestCount(int seen1) {
    }
}
