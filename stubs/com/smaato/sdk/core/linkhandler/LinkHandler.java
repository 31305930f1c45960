// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.core.linkhandler;

import java.util.List;

/** No ad is shown, so there is no link to open. */
public class LinkHandler {
    public static void a(LinkHandler handler, List<?> urls) {
    }

    public static void d(LinkHandler handler, String url, Runnable onSuccess, Runnable onFailure) {
    }
}
