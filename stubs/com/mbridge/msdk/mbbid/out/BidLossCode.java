// Plain stand-in for the Mintegral SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.mbridge.msdk.mbbid.out;

public final class BidLossCode {
    private final int code;

    private BidLossCode(int code) {
        this.code = code;
    }

    public static BidLossCode bidPriceNotHighest() {
        return new BidLossCode(102);
    }

    public int getCode() {
        return code;
    }
}
