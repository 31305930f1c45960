// Plain stand-in for the InMobi SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.inmobi.ads;

import android.content.Context;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import java.util.HashMap;
import java.util.Map;

/** A load answers loaded for the placement asked; a show answers displayed, the rewards unlocked (for a rewarded placement's listener), then dismissed. */
public final class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private Map<String, String> extras = new HashMap<>();
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public long getPlacementId() {
        return placementId;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public void load() {
        ready = true;
        listener.onAdLoadSucceeded(this, new AdMetaInfo("stand-in-" + placementId, null));
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            listener.onAdDisplayFailed(this);
            return;
        }
        ready = false;
        listener.onAdDisplayed(this, new AdMetaInfo("stand-in-" + placementId, null));
        listener.onAdImpression(this);
        listener.onRewardsUnlocked(this, new HashMap<>());
        listener.onAdDismissed(this);
    }
}
