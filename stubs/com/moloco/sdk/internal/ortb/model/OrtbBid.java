// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's calls and those of the SDK copies it carries.
package com.moloco.sdk.internal.ortb.model;

/** One bid: its price and its ad. */
public final class OrtbBid {
    public final Float price;
    public final Ad ad;

    public OrtbBid(Float price, Ad ad) {
        this.price = price;
        this.ad = ad;
    }

    public static final class Ad {
        public final ChartboostAdapter adResponse;

        public Ad(ChartboostAdapter adResponse) {
            this.adResponse = adResponse;
        }
    }
}
