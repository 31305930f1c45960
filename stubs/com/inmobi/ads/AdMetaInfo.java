// Plain stand-in for the InMobi SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.inmobi.ads;

import org.json.JSONObject;

public final class AdMetaInfo {
    private final String creativeID;
    private final JSONObject bidInfo;

    public AdMetaInfo(String creativeID, JSONObject bidInfo) {
        this.creativeID = creativeID;
        this.bidInfo = bidInfo;
    }

    public String getCreativeID() {
        return creativeID;
    }

    public JSONObject getBidInfo() {
        return bidInfo;
    }

    /** The bid carried in the bid info, 0 when there is none. */
    public double getBid() {
        return bidInfo != null ? bidInfo.optDouble("bid", 0.0) : 0.0;
    }
}
