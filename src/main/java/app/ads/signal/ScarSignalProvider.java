/*
 * Produces SCAR bid signals by asking the GMA SDK for query info. generateSignals packs the unit
 * data, bidHelper and TypedHolder into an AdBridge and wires it into a QueryInfoCallback, with the
 * query string as the ad unit id. It then maps the format and calls QueryInfo.generate, and the
 * answer arrives later through that callback. rejectSignalRequest instead writes a not-supported
 * message and completes the unit at once.
 */
package app.ads.signal;

import tracking.AdUnitDayDataCompanion;

import scar.DoubleHashCombiner;

import android.content.Context;

import app.mediation3.AdBridge;

import bidding.BidHelper;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import app.handlers2.TypedHolder;

import formats.SignalFormat;

public final class ScarSignalProvider extends DoubleHashCombiner {
    /**
     * Copied into every AdBridge that generateSignals builds, so assign it before signals are
     * requested.
     */
    public BidHelper bidHelper;

    @Override
    public final void generateSignals(Context context, String query, 
                                   SignalFormat adFormat,
                                   final AdUnitDayDataCompanion unit,
                                   final TypedHolder signalBridge) {
        AdRequest request = new AdRequest.Builder().build();
        AdBridge holder = new AdBridge(unit, this.bidHelper, signalBridge, 14);
        QueryInfoCallback callback = new QueryInfoCallback(0);
        callback.adUnitId = query;
        callback.signalHolder = holder;
        AdFormat gmaFormat;
        // Ordinal 0 gives INTERSTITIAL and 1 gives REWARDED; 2, or any other ordinal, falls back
        // to BANNER.
        switch (adFormat.ordinal()) {
            case 0: gmaFormat = AdFormat.INTERSTITIAL; break;
            case 1: gmaFormat = AdFormat.REWARDED; break;
            case 2: gmaFormat = AdFormat.BANNER; break;
            default: gmaFormat = AdFormat.BANNER; break;
        }
        QueryInfo.generate(context, gmaFormat, request, callback);
    }

    @Override
    public final void rejectSignalRequest(Context context, SignalFormat adFormat,
                                      AdUnitDayDataCompanion unitData, TypedHolder signalBridge) {
        // The message goes into the TypedHolder before the unit is completed, with no SDK call
        // made.
        signalBridge.setSecond("Operation Not supported: GMA v2000 - SCAR signal retrieval without a placementId " +
                "not relevant.");
        unitData.complete();
    }

    public ScarSignalProvider(int i) {
        super(i);
    }
}
