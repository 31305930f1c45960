// Plain stand-in for the Mintegral SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

public class BidResponsed {
    private final String price;
    private final String bidToken;

    public BidResponsed(String price, String bidToken) {
        this.price = price;
        this.bidToken = bidToken;
    }

    public String getPrice() {
        return price;
    }

    public String getBidToken() {
        return bidToken;
    }

    public void sendLossNotice(Context context, BidLossCode code) {
    }
}
