// Plain stand-in for the HyBid (Verve) SDK class of this name (not served by a registry), written from the app's callers: no network.
package net.pubnative.lite.sdk.rewarded;

/** Ready once loaded; a show answers opened, reward, then closed. */
public class HyBidRewardedAd {
    public interface Listener {
        void onRewardedLoaded();

        void onRewardedLoadFailed(Throwable error);

        void onRewardedOpened();

        void onRewardedClosed();

        void onReward();

        void onRewardedClick();
    }

    private final Listener listener;
    private boolean ready;

    public HyBidRewardedAd(Listener listener) {
        this.listener = listener;
    }

    public HyBidRewardedAd(android.content.Context context, String zoneId, Listener listener) {
        this(listener);
    }

    /** A load answers loaded. */
    public void load() {
        ready = true;
        listener.onRewardedLoaded();
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        listener.onRewardedOpened();
        listener.onReward();
        listener.onRewardedClosed();
    }

    public void destroy() {
        ready = false;
    }
}
