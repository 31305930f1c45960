/*
 * Serves as the billing client's purchases-query callback: when the query answers, it passes the
 * stored wa_2 target and function, together with the BillingResult and purchase list, to a static
 * wa_2 method chosen by mode.
 */
package app.dispatch3;

import app.functions.OneArgFunction;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import com.inmobi.media.wa_2;

import java.util.List;

/** Forwards a result and its list to one of two wa_2 handlers chosen by mode. */
public final class WaListenerAdapter implements PurchasesResponseListener {
    public final int mode;
    public final wa_2 target;
    public final OneArgFunction params;

    public WaListenerAdapter(int mode, wa_2 ts, OneArgFunction script) {
        this.mode = mode;
        this.target = ts;
        this.params = script;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult supportResult, List list) {
        // Mode 0 goes to wa_2.a and any other mode goes to wa_2.b; the list is passed on as a raw
        // List.
        switch (mode) {
            case 0 -> {
                OneArgFunction script = params;
                wa_2.a(target, script, supportResult, list);
            }
            default -> {
                OneArgFunction script = params;
                wa_2.b(target, script, supportResult, list);
            }
        }
    }
}
