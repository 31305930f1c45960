package banner;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;

import tech.jalvalor.core_sdk.AdsError;
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener;
import tech.jalvalor.mediation.max.CrackleMediationAdapter;

/**
 * The listener of the banner view that the MAX adapter loads: passes the view's load, failure,
 * display and click on to MAX. A load hands MAX the adapter's view; every load failure is
 * reported as NO_FILL, as the adapter's other formats do.
 */
public final class CommandCompleteListener implements CrackleAdViewAdListener {
    public final CrackleMediationAdapter adapter;
    public final MaxAdViewAdapterListener listener;

    public CommandCompleteListener(CrackleMediationAdapter adapter, MaxAdViewAdapterListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(double price) {
        listener.onAdViewAdLoaded(adapter.crackleAdView);
    }

    @Override
    public void onAdFailedToLoad(AdsError adsError) {
        listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
    }

    @Override
    public void onAdDisplayed() {
        listener.onAdViewAdDisplayed();
    }

    @Override
    public void onAdClicked() {
        listener.onAdViewAdClicked();
    }
}
