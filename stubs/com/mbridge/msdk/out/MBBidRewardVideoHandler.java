// Plain stand-in for the Mintegral SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.mbridge.msdk.out;

import android.content.Context;

/** The app attaches its listener by reflection; loads and shows answer through it. */
public class MBBidRewardVideoHandler {
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private boolean loaded;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void playVideoMute(int mute) {
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String token) {
        loaded = true;
        if (listener != null) {
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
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
