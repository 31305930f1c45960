// Plain stand-in for the Mintegral SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.mbridge.msdk.out;

import android.content.Context;

/** The app attaches its listener by reflection; loads and shows answer through it. */
public class MBBidRewardVideoHandler {
    private final MBridgeIds ids;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void playVideoMute(int mute) {
    }

    public void loadFromBid(String token) {
    }

    public void showFromBid() {
    }

    public void clearVideoCache() {
    }
}
