// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.core.mvvm.view;

/** The stand-in runs no SDK work, so the tasks it posts do nothing. */
public class ViewVisibilityObserver {
    public static void b(ViewVisibilityObserver observer) {
    }
}
