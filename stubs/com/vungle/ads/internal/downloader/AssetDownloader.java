// Plain stand-in for an internal class of the Vungle SDK (not served by the registry); called members only.
package com.vungle.ads.internal.downloader;

/** The SDK's asset downloader; the stand-in downloads nothing, so its posted steps do nothing. */
public class AssetDownloader {
    public static void a(DownloadRequest request, AssetDownloader downloader, AssetDownloadListener listener) {
    }
}
