// Plain stand-in for the HyBid SDK's advertising id fetcher (not served by a registry); called members only.
package net.pubnative.lite.sdk.utils;

public final class HyBidAdvertisingId {
    /** Told the advertising id once it is known. */
    public interface Listener {
        void onHyBidAdvertisingIdFinish(String advertisingId, Boolean limitTracking);
    }

    private String advertisingId;
    private Boolean limitTracking;

    /** Hands the fetched id to the listener; the stand-in fetches none (no Play services call). */
    public static void b(HyBidAdvertisingId fetcher, Listener listener) {
        if (listener != null) {
            listener.onHyBidAdvertisingIdFinish(fetcher.advertisingId, fetcher.limitTracking);
        }
    }
}
