// Plain stand-in for the HyBid (Verve) SDK class of this name (not served by a registry), written from the app's callers: no network.
package net.pubnative.lite.sdk.interstitial;

/** Ready once loaded; a show answers impression, then dismissed. */
public class HyBidInterstitialAd {
    public interface Listener {
        void onInterstitialLoaded();

        void onInterstitialLoadFailed(Throwable error);

        void onInterstitialImpression();

        void onInterstitialDismissed();

        void onInterstitialClick();
    }

    private final Listener listener;
    private boolean ready;

    public HyBidInterstitialAd(Listener listener) {
        this.listener = listener;
    }

    public HyBidInterstitialAd(android.content.Context context, String zoneId, Listener listener) {
        this(listener);
    }

    /** A load answers loaded. */
    public void load() {
        ready = true;
        listener.onInterstitialLoaded();
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        listener.onInterstitialImpression();
        listener.onInterstitialDismissed();
    }

    public void destroy() {
        ready = false;
    }
}
