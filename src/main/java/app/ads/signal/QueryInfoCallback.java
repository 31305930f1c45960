/*
 * Carries the result of a GMA query-info request back into the signal flow through the AdBridge in
 * signalHolder. On success, the query string and the QueryInfo go to onSignalReady, keyed by
 * adUnitId. On failure, the error message is written into the holder's tertiary TypedHolder and
 * the primary unit data is completed. Both fields must be assigned before the SDK calls back.
 * Every format branch does the same work.
 */
package app.ads.signal;

import tracking.AdUnitDayDataCompanion;

import app.mediation3.AdBridge;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import app.handlers2.TypedHolder;

public final class QueryInfoCallback extends QueryInfoGenerationCallback {

    /**
     * Only chooses a switch branch; all branches act the same, so its value never changes what
     * either callback does.
     */
    public final int format;

    public String adUnitId;
    public AdBridge signalHolder;

    public QueryInfoCallback(int version) { this.format = version; }

    @Override
    public final void onFailure(String errorMessage) {
        switch (this.format) {
            case 0:
                AdBridge holder = this.signalHolder;
                // The casts require tertiary to hold a TypedHolder and primary an
                // AdUnitDayDataCompanion, otherwise a ClassCastException is thrown; the message is
                // stored before complete() is called.
                TypedHolder bridge =
                        (TypedHolder) holder.tertiary;
                bridge.setSecond(errorMessage);
                ((AdUnitDayDataCompanion) holder.primary).complete();
                return;

            case 1:
                holder = this.signalHolder;
                bridge =
                        (TypedHolder) holder.tertiary;
                bridge.setSecond(errorMessage);
                ((AdUnitDayDataCompanion) holder.primary).complete();
                return;

            default:
                holder = this.signalHolder;
                bridge =
                        (TypedHolder) holder.tertiary;
                bridge.setSecond(errorMessage);
                ((AdUnitDayDataCompanion) holder.primary).complete();
                return;
        }
    }

    @Override
    public final void onSuccess(QueryInfo token) {
        switch (this.format) {
            case 0:
                // getQuery() yields the signal string; the whole QueryInfo is passed along with
                // it.
                String newSignal = token.getQuery();
                this.signalHolder.onSignalReady(this.adUnitId, newSignal, token);
                return;

            case 1:
                newSignal = token.getQuery();
                this.signalHolder.onSignalReady(this.adUnitId, newSignal, token);
                return;

            default:
                newSignal = token.getQuery();
                this.signalHolder.onSignalReady(this.adUnitId, newSignal, token);
                return;
        }
    }
}
