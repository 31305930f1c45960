/*
 * Filled once when the class loads. Any code not listed keeps 0, which a switch using this table
 * treats as its default branch.
 */
package mediation.adapters;

import com.chartboost.sdk.events.CacheError;

// Ordinal lookup table for switches over Chartboost cache error codes.
public abstract class ChartboostCacheErrorMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[CacheError.Code.values().length];
        // Each entry has its own try, so a constant missing from the SDK at runtime raises a
        // NoSuchFieldError that is skipped, and the rest of the table is still filled.
        try {
            mapping[CacheError.Code.INTERNAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CacheError.Code.INTERNET_UNAVAILABLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CacheError.Code.NETWORK_FAILURE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CacheError.Code.NO_AD_FOUND.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CacheError.Code.SESSION_NOT_STARTED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CacheError.Code.SERVER_ERROR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
