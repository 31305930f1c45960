// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.nativead.repository;

import android.net.Uri;
import android.widget.ImageView;

/** The stand-in loads nothing from the network, so no image is set. */
public class NativeAdRepository {
    public static void s(NativeAdRepository repository, Uri uri, ImageView view) {
    }
}
