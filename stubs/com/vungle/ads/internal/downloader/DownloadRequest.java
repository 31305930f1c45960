// Plain stand-in for an internal class of the Vungle SDK (not served by the registry); called members only.
package com.vungle.ads.internal.downloader;

/** An asset download of the SDK; the stand-in downloads nothing. */
public class DownloadRequest {
}
