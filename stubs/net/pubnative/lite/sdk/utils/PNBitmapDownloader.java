// Plain stand-in for the HyBid SDK's bitmap downloader (not served by a registry); called members only.
package net.pubnative.lite.sdk.utils;

import android.graphics.Bitmap;

public final class PNBitmapDownloader {
    private Bitmap bitmap;
    private Exception error;

    /** The download finished with this bitmap. */
    public static void a(PNBitmapDownloader downloader, Bitmap bitmap) {
        downloader.bitmap = bitmap;
        downloader.error = null;
    }

    /** The download failed with this error. */
    public static void b(PNBitmapDownloader downloader, Exception error) {
        downloader.bitmap = null;
        downloader.error = error;
    }
}
