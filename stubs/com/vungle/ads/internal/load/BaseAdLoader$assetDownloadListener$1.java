// Plain stand-in for an internal class of the Vungle SDK (not served by the registry); called members only.
package com.vungle.ads.internal.load;

import com.vungle.ads.internal.downloader.DownloadRequest;
import java.io.File;

/** The loader's asset download listener; the stand-in downloads nothing, so its task does nothing. */
public class BaseAdLoader$assetDownloadListener$1 {
    public static void a(File file, BaseAdLoader$assetDownloadListener$1 self, DownloadRequest request, BaseAdLoader loader) {
    }

    public static void b(BaseAdLoader loader, DownloadRequest request, com.vungle.ads.internal.downloader.AssetDownloadListener.DownloadError error) {
    }
}
