// Plain stand-in for an internal class of the Vungle SDK (not served by the registry); called members only.
package com.vungle.ads.internal.load;

import com.vungle.ads.internal.downloader.Downloader;
import com.vungle.ads.internal.executor.VungleThreadPoolExecutor;
import com.vungle.ads.internal.model.AdPayload;
import com.vungle.ads.internal.util.PathProvider;

/** Fetches the MRAID script the ads run with; the stand-in downloads nothing, so its task does nothing. */
public final class MraidJsLoader {
    /** Hears how the script download ended. */
    public interface DownloadResultListener {
    }

    public static void a(DownloadResultListener listener, AdPayload payload, PathProvider pathProvider, Downloader downloader, VungleThreadPoolExecutor executor) {
    }
}
