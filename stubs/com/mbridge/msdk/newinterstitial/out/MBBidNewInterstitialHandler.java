// Plain stand-in for the Mintegral SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

/** A load from a bid answers loaded; a show answers shown, then closed. */
public class MBBidNewInterstitialHandler {
    private final MBridgeIds ids;
    private NewInterstitialListener listener;
    private boolean loaded;

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void playVideoMute(int mute) {
    }

    public void loadFromBid(String token) {
        loaded = true;
        if (listener != null) {
            listener.onLoadCampaignSuccess(ids);
            listener.onResourceLoadSuccess(ids);
        }
    }

    public void showFromBid() {
        if (listener == null) {
            return;
        }
        if (!loaded) {
            listener.onShowFail(ids, "not loaded");
            return;
        }
        loaded = false;
        listener.onAdShow(ids);
        listener.onVideoComplete(ids);
        listener.onAdClose(ids, new RewardInfo(true, "", "0"));
    }

    public void clearVideoCache() {
        loaded = false;
    }
}
