// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the calls of the SDK copies the app carries.
package io.bidmachine;

import android.content.Context;

public final class H0_2 {
    private H0_2() {
    }

    public static void a(Context context) {
    }
}
