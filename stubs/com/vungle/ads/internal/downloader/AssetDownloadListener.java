// Plain stand-in for an internal interface of the Vungle SDK (not served by the registry); called members only.
package com.vungle.ads.internal.downloader;

/** Hears how an asset download ends; the stand-in downloads nothing. */
public interface AssetDownloadListener {
    /** Why a download failed. */
    class DownloadError {
    }
}
