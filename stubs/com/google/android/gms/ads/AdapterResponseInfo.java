// Plain stand-in for the Google Mobile Ads SDK class of this name (not served by the registry): the members the app calls, no network.
package com.google.android.gms.ads;

public class AdapterResponseInfo {
    private final String adSourceName;
    private final String adSourceInstanceId;

    public AdapterResponseInfo(String adSourceName, String adSourceInstanceId) {
        this.adSourceName = adSourceName;
        this.adSourceInstanceId = adSourceInstanceId;
    }

    public String getAdSourceName() {
        return adSourceName;
    }

    public String getAdSourceInstanceId() {
        return adSourceInstanceId;
    }
}
