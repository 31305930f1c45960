// Stand-in for the Unity Ads SDK's SCAR signals collector base, under the app's renamed name (Unity Ads
// is not served by the registry); the members the app's collector overrides.
package scar;

import android.content.Context;

import app.handlers2.TypedHolder;

import formats.SignalFormat;

import tracking.AdUnitDayDataCompanion;

/** Collects the SCAR signal of one ad format, for a placement or without one. */
public abstract class DoubleHashCombiner {
    public final int version;

    protected DoubleHashCombiner(int version) {
        this.version = version;
    }

    /** Makes the signal of the placement and format; the result goes to the holder, then the group completes. */
    public abstract void generateSignals(Context context, String placementId, SignalFormat adFormat,
            AdUnitDayDataCompanion group, TypedHolder result);

    /** Answers a request for a signal without a placement. */
    public abstract void rejectSignalRequest(Context context, SignalFormat adFormat,
            AdUnitDayDataCompanion group, TypedHolder result);
}
