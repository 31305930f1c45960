// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.video.vast.widget.element;

/** The stand-in runs no SDK work, so the tasks it posts do nothing. */
public class VastElementView {
    public static void g(VastElementView view, String url) {
    }
}
