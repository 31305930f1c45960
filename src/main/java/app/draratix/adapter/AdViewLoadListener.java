/*
 * Bridges one DraraTix banner load to MAX: onAdLoaded logs the outcome with the placement id, then
 * calls exactly one MAX callback. On success it hands over the view held in the adapter's adView
 * field, so that field has to be set before the load completes.
 */
package app.draratix.adapter;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.draratix.android.DraraTixMaxAdapter;
import com.draratix.android.sdk.placement.DraraTixLoadAdListener;
import com.draratix.android.sdk.utility.DraraTixLog;

/**
 * Reports a DraraTix banner load result to the MAX listener; a failed load is always reported as
 * NO_FILL, whatever the cause.
 */
public final class AdViewLoadListener implements DraraTixLoadAdListener {

    public final String placementId;
    public final MaxAdViewAdapterListener listener;
    public final DraraTixMaxAdapter adapter;

    public AdViewLoadListener(String placementId, MaxAdViewAdapterListener listener,
                       DraraTixMaxAdapter adapter) {
        this.placementId = placementId;
        this.listener = listener;
        this.adapter = adapter;
    }

    @Override
    public final void onAdLoaded(boolean wasAdLoadSuccessful) {
        if (!wasAdLoadSuccessful) {
            DraraTixLog.d("AdView failed to load for placement: " + placementId);
            listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
        } else {
            DraraTixLog.d("AdView loaded for placement: " + placementId);
            // adView is read when the callback runs, not at construction, so it reflects the
            // adapter's state at the moment the load finishes.
            listener.onAdViewAdLoaded(adapter.adView);
        }
    }
}
