// Plain stand-in for an internal class of the HyBid SDK (not served by the registry); called members only.
package net.pubnative.lite.sdk.db;

/** Hears that the SDK's database was reset. */
public interface OnDatabaseResetListener {
    void onDatabaseReset();
}
