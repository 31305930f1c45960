/*
 * Serializable record of one day's crash count, keyed by a local-midnight timestamp; equality and
 * hashing use both fields. The second constructor is the serializer's entry point and rejects
 * input lacking either field. Its Companion is a SessionDataCompanion, which returns
 * CrashesDataSerializer.
 */
package app.historical;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

import org.jetbrains.annotations.NotNull;

@Serializable
public final class CrashesData {
    @NotNull
    public static final SessionDataCompanion Companion = new SessionDataCompanion();
    public final long midNightTimeStamp;
    /**
     * Mutable while the key is final; since equals and hashCode include it, changing it on an
     * instance used as a map key or held in a hash set breaks lookups.
     */
    public int crashesCount;

    public CrashesData(long midNightTimeStamp, int crashesCount) {
        this.midNightTimeStamp = midNightTimeStamp;
        this.crashesCount = crashesCount;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CrashesData)) {
            return false;
        }
        CrashesData crashesData = (CrashesData) other;
        return this.midNightTimeStamp == crashesData.midNightTimeStamp && this.crashesCount == crashesData.crashesCount;
    }

    @Override
    public final String toString() {
        return "CrashesData(midNightTimeStamp=" + this.midNightTimeStamp + ", crashesCount=" + this.crashesCount + ")";
    }

    @Override
    public final int hashCode() {
        // Combines as 31 times the timestamp hash plus the count; e.g. timestamp 0 and count 2
        // give 0 * 31 + 2 = 2.
        return Integer.hashCode(this.crashesCount) + (Long.hashCode(this.midNightTimeStamp) * 31);
    }

    /**
     * seen1 is the serializer's bitmask of decoded fields, bit 0 for midNightTimeStamp and bit 1
     * for crashesCount; e.g. seen1 = 1 gives 1 & 3 = 1, not 3, so a missing-field exception is
     * thrown.
     */
    public CrashesData(int seen1, long midNightTimeStamp, int crashesCount) {
        // both fields are required
        if (3 != (seen1 & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 3, CrashesDataSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.midNightTimeStamp = midNightTimeStamp;
        this.crashesCount = crashesCount;
    }
}
