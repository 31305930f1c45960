/*
 * Wraps one SSP initialization as a no-argument function. invoke hands the stored context and the
 * map entry's value to the SDK's initializeSsp and then returns Unit, so a caller can queue or
 * defer one such task per entry.
 */
package app.ads8;

import android.content.Context;

import java.util.Map;

import app.functions.NoArgFunction;
import tech.jalvalor.core_sdk.CrackleSdk;
import tech.jalvalor.core_sdk.ssp.SSP;

public final class SspInitTask implements NoArgFunction {

    public final int kind;
    public final Context context;
    public final Map.Entry entry;

    public SspInitTask(Context context, Map.Entry entry, int kind) {
        this.kind = kind;
        this.context = context;
        this.entry = entry;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        Context context = this.context;
        Map.Entry entry = this.entry;
        kotlin.Unit invoke = unitValue;
        // Both branches make the same call, so every kind value behaves alike.
        switch (kind) {
            case 0:
                { CrackleSdk sdk = CrackleSdk.INSTANCE; CrackleSdk.initializeSsp(context, (SSP) entry.getValue()); }
                break;
            default:
                { CrackleSdk sdk = CrackleSdk.INSTANCE; CrackleSdk.initializeSsp(context, (SSP) entry.getValue()); }
                break;
        }
        return invoke;
    }
}
