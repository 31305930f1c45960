package app.draratix.adapter;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import tech.jalvalor.core_sdk.AdsError;
import tech.jalvalor.core_sdk.listener.CrackleAdListener;

/**
 * Reports a Crackle interstitial's events to the MAX interstitial listener, as AdsManager's kinds 7
 * and 8 do for rewarded and app-open ads: the price is not forwarded, every load failure is
 * NO_FILL and every display failure AD_DISPLAY_FAILED.
 */
public final class InterstitialListenerAdapter implements CrackleAdListener {

    public final MaxInterstitialAdapterListener listener;
    public final int kind;

    public InterstitialListenerAdapter(MaxInterstitialAdapterListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onAdLoaded(double price) {
        listener.onInterstitialAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(AdsError adsError) {
        listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
    }

    @Override
    public void onAdDisplayed() {
        listener.onInterstitialAdDisplayed();
    }

    @Override
    public void onAdFailedToShow(AdsError adsError) {
        listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
    }

    @Override
    public void onAdClicked() {
        listener.onInterstitialAdClicked();
    }

    @Override
    public void onAdDismissed() {
        listener.onInterstitialAdHidden();
    }
}
