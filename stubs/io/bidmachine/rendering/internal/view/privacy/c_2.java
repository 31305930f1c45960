// Plain stand-in for an internal class of BidMachine's privacy sheet (the SDK is not served by a registry); called members only.
package io.bidmachine.rendering.internal.view.privacy;

import android.view.View;
import kotlin.jvm.functions.Function0;

public class c_2 {
    /** A click on one of the sheet's buttons: runs that button's callback. */
    public static void c(Function0<?> onClick, View view) {
        onClick.invoke();
    }

    /** A click on the sheet's other button: runs that button's callback. */
    public static void d(Function0<?> onClick, View view) {
        onClick.invoke();
    }
}
