// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.banner.viewmodel;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.util.fi.Consumer;

/** The stand-in runs no SDK work, so the tasks it posts do nothing. */
public class BannerViewModel {
    public static void n(Consumer<?> consumer, BannerView view) {
    }
}
