// Plain stand-in for an internal class of the Vungle SDK (not served by the registry); called members only.
package com.vungle.ads.internal.load;

import com.vungle.ads.internal.downloader.AssetDownloadListener;
import com.vungle.ads.internal.downloader.DownloadRequest;
import com.vungle.ads.internal.model.AdPayload;
import java.io.File;

/** The MRAID script download's listener; the stand-in downloads nothing, so its tasks do nothing. */
public class MraidJsLoader$downloadJs$1$2 {
    public static void b(File file, File target, AdPayload payload, File directory) {
    }

    public static void a(AssetDownloadListener.DownloadError error, DownloadRequest request, AdPayload payload, File file) {
    }
}
