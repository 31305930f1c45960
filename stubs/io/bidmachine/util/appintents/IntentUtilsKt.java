// Plain stand-in for the BidMachine SDK's app-intent helpers (not served by a registry); called members only.
package io.bidmachine.util.appintents;

import android.content.Context;
import io.bidmachine.util.Executable;

public final class IntentUtilsKt {
    private IntentUtilsKt() {
    }

    /** The stand-in opens no link, so the result callback is told it was not opened. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void a(Context context, String url, Executable callback) {
        if (callback != null) {
            callback.execute(Boolean.FALSE);
        }
    }
}
