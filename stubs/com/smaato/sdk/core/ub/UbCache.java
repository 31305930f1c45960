// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.core.ub;

/** Keeps ad markups by unified bid id. */
public class UbCache {
    /** Whether markup belongs to id; the stand-in caches no markups, so none does. */
    public static boolean b(UbId id, AdMarkup markup) {
        return false;
    }
}
