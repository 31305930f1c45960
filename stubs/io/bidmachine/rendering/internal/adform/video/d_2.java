// Plain stand-in for an internal video ad-form class of the BidMachine rendering SDK (not served by the registry); called members only.
package io.bidmachine.rendering.internal.adform.video;

import android.net.Uri;

public final class d_2 {
    private Uri source;

    /** Takes the video's source; the stand-in keeps it (no download, no network). */
    public static void a(d_2 adForm, Uri uri) {
        adForm.source = uri;
    }
}
