// Plain stand-in for the InMobi SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;
import com.inmobi.ads.listeners.BannerAdEventListener;

/** A load answers loaded for the placement asked, then displayed. */
public final class InMobiBanner extends FrameLayout {
    private final long placementId;
    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public long getPlacementId() {
        return placementId;
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onAdLoadSucceeded(this, new AdMetaInfo("stand-in-" + placementId, null));
            listener.onAdDisplayed(this);
            listener.onAdImpression(this);
        }
    }

    public void destroy() {
        listener = null;
    }

    /** Runs a task the banner posted for itself. */
    public static void a(InMobiBanner banner, kotlin.jvm.functions.Function0<?> task) {
        if (task != null) {
            task.invoke();
        }
    }
}
