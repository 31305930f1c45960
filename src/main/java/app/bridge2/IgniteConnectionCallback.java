/*
 * Reacts to connection changes with the Ignite service SDK. On connect it logs and tracks the
 * event, sets AdUtils.igniteEnabled and PromoLauncher.installed, and asks the SDK for inventory
 * through an IgniteInventoryCallback. On disconnect it tracks the reason, clears both flags and
 * logs a promo failure event.
 */
package app.bridge2;

import android.os.Bundle;
import android.util.Log;

import com.welsavel.ignite.cl.aidl.IgniteServiceSdk;
import com.welsavel.ignite.cl.aidl.client.callbacks.IConnectionCallback;

import app.ads5.AdUtils;
import app.datasharing.PromoLauncher;
import app.ignite.IgniteInventoryCallback;
import app.interstitial.AppUtils;

public final class IgniteConnectionCallback implements IConnectionCallback {
    @Override
    public void onConnected(){
        Log.d("cryptogram", "Ignite Connected with Ignite Service");
        EventTracker.trackIgnite("ignite_auto_update", "", "", "ignite_service_sdk_connected", "", "", "", "");
        AdUtils.igniteEnabled = true;
        PromoLauncher.installed = true;
        if (AdUtils.igniteEnabled){
            try {
                IgniteInventoryCallback callback = new IgniteInventoryCallback();
                // An exception from the SDK call is recorded rather than thrown, so both flags
                // stay set even when the inventory request fails.
                IgniteServiceSdk.INSTANCE.instance().getInventory(callback, new Bundle(), new Bundle());
            } catch (Exception ex){
                AppUtils.recordException(ex);
            }
        }
    }    
    @Override
    public void onDisconnected(String reason){
        try {
            Log.d("cryptogram", "Ignite Disconnected with Ignite Service" + ":" + reason);
            // The reason is appended to an empty string, so a null reason is sent as the text
            // "null".
            EventTracker.trackIgnite("ignite_auto_update", "", reason + "", "ignite_service_sdk_disconnected", "  ", "", "", "");
            AdUtils.igniteEnabled = false;
            PromoLauncher.installed = false;
            PromoLauncher.logPromoEvent("ignite_fail", "", "", reason, "");
        } catch (Exception ex){
            AppUtils.recordException(ex);
        }
    }
}
