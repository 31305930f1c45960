// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.nativead.view;

import android.view.View;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;

public class RendererHelper {
    /** A click on a rendered view runs the action that was set for it. */
    public static void b(View view, Runnable action) {
        action.run();
    }

    /** No rich-media ad is shown, so there is no content view to place. */
    public static void a(View view, RichMediaAdContentView content) {
    }
}
