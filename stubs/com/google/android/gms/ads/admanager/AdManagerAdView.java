// Plain stand-in for the Google Mobile Ads SDK class of this name (not served by the registry): the members the app calls, no network.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

/** A banner the ad loader answers with, for the unit and the first size asked. */
public final class AdManagerAdView extends BaseAdView {
    private final AdSize adSize;
    private final ResponseInfo responseInfo;
    private OnPaidEventListener onPaidEventListener;

    public AdManagerAdView(Context context, String adUnitId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
        this.responseInfo = new ResponseInfo("stand-in-" + adUnitId, new AdapterResponseInfo("AdManager", adUnitId));
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }
}
