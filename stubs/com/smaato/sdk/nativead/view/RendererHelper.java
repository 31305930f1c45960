// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.nativead.view;

import android.view.View;

public class RendererHelper {
    /** A click on a rendered view runs the action that was set for it. */
    public static void b(View view, Runnable action) {
        action.run();
    }
}
